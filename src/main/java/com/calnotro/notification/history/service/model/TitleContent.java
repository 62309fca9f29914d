/*
 * Mutable holder of an int index with title and time strings, filled field by field through its
 * setters; nothing is validated, so title and time stay null until set.
 */
package com.calnotro.notification.history.service.model;

/**
 * A stored QR record: index = row id, title = scanned text, time = time stamp.
 */
public class TitleContent {
    private int index;
    private String title;
    private String time;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
