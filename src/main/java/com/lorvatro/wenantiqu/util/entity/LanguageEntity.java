/*
 * Data holder for one language choice. Its names are shown together, its code identifies it, and a
 * selection flag lets the list highlight the current choice.
 */
package com.lorvatro.wenantiqu.util.entity;

/** A language to translate from or to: its Chinese and English names, its code and voice support. */
public class LanguageEntity {
    private String name;
    private String englishName;
    private String code;
    /**
     * Kept as text and only ever set here.
     */
    private String supportAudio;
    /**
     * Starts as false. The screen sets it so the binder can colour the current choice.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSupportAudio(String supportAudio) {
        this.supportAudio = supportAudio;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
