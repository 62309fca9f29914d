package com.calnotro.notification.history.service.model;

/**
 * A stored QR record: index = row id, title = scanned text, content = time stamp.
 */
public class TitleContent {
    private int index;
    private String title;
    private String content;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
