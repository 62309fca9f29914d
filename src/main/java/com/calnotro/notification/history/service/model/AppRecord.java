/*
 * Plain holder for one row of the history list: the app's label, package name and icon, plus date,
 * title, detail and summary strings. It has no logic, so every field stays null until its setter
 * is called. The icon is kept as a ready Drawable, so the row can show it directly.
 */
package com.calnotro.notification.history.service.model;

import android.graphics.drawable.Drawable;

/**
 * A monitored app as a row of the notification history list, with its latest notification.
 */
public class AppRecord {
    private String label;
    private String packageName;
    private Drawable icon;
    private String date;
    private String title;
    private String detail;
    private String summary;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
