/*
 * Data holder for one AI writing function card. The id chooses which screen to open, and the other
 * fields are what the card shows.
 */
package com.lorvatro.wenantiqu.util.entity;

/**
 * One AI writing function card: its route id, icon, title, one-line description and hot value.
 */
public class FunctionBean {
    private String functionId;
    /**
     * A drawable resource id that is set directly on an ImageView, so it must refer to a drawable.
     */
    private int logoResId;
    private String title;
    private String desc;
    /**
     * Text, not a number. The card shows it exactly as given.
     */
    private String hotValue;

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHotValue() {
        return hotValue;
    }

    public void setHotValue(String hotValue) {
        this.hotValue = hotValue;
    }
}
