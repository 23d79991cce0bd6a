package com.lorvatro.wenantiqu.util.entity;

/**
 * One saved recognition result (util.local.DBHelper's wenan table): its text and when it was
 * saved.
 */
public class HistoryEntity {
    private String content;
    private String time;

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
