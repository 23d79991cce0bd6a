/*
 * Data holder for one saved recognition result from the local table: a numeric id, the text and
 * the time it was saved as text.
 */
package com.lorvatro.wenantiqu.util.entity;

/**
 * One saved recognition result (util.local.DBHelper's wenan table): its id, its text and when it
 * was saved.
 */
public class HistoryEntity {
    private int id;
    private String content;
    /**
     * Stored as text, just as the database returns it.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
