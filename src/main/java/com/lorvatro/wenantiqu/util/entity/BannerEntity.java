/*
 * Data holder for one banner. goType chooses what a tap does, and goContent is the value used for
 * that action.
 */
package com.lorvatro.wenantiqu.util.entity;

/**
 * One banner of the tools tab: its image, title, where a tap goes (goType) and with what
 * (goContent).
 */
public class BannerEntity {
    private String id;
    private String imgUrl;
    private String remarks;
    private String goType;
    /**
     * Kept as text alongside goType; how it is read depends on the type.
     */
    private String goContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getGoType() {
        return goType;
    }

    public void setGoType(String goType) {
        this.goType = goType;
    }

    public String getGoContent() {
        return goContent;
    }

    public void setGoContent(String goContent) {
        this.goContent = goContent;
    }
}
