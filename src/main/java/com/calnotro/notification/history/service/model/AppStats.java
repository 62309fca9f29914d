/*
 * Plain holder with no logic. Each setter only stores its value, so a new instance has null
 * strings and zero numbers. When an instance is used as query criteria, the fields left unset keep
 * those defaults. NotificationMonitor fills every field except count and sets level to 0, so each
 * new notification is stored as not favourite.
 */
package com.calnotro.notification.history.service.model;

/**
 * One stored notification (a row of the message table), also used as the query criteria.
 * count = id, keyword = package, query = ticker, key = title, value = text, tag = post time,
 * level = favourite flag.
 */
public class AppStats {
    private int count;
    private String keyword;
    private String query;
    private String key;
    private String value;
    private String tag;
    private int level;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
