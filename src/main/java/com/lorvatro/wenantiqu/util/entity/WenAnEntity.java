/*
 * Data holder for one entry of the text library: the text itself and its note.
 */
package com.lorvatro.wenantiqu.util.entity;

/** One text of the copy library: the text and its note. */
public class WenAnEntity {
    private String wenanContent;
    private String remark;

    public String getWenanContent() {
        return wenanContent;
    }

    public void setWenanContent(String wenanContent) {
        this.wenanContent = wenanContent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
