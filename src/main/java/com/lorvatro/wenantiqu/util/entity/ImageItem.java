/*
 * Pairs an image path, which is fixed once created, with a selection flag the picker screen
 * changes.
 */
package com.lorvatro.wenantiqu.util.entity;

/** An image a parsed share link lists, and whether the user has picked it to save. */
public class ImageItem {
    private final String imagePath;
    /**
     * Starts as false, so nothing is picked until the user taps.
     */
    private boolean selected;

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
