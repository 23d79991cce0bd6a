/*
 * Pairs a video path, which is fixed once created, with a selection flag the picker screen
 * changes.
 */
package com.lorvatro.wenantiqu.util.entity;

/** A video a parsed share link lists, and whether the user has picked it to save. */
public class LiveItem {
    private final String livePath;
    /**
     * Starts as false, so nothing is picked until the user taps.
     */
    private boolean selected;

    public LiveItem(String livePath) {
        this.livePath = livePath;
    }

    public String getLivePath() {
        return livePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
