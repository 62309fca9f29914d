/*
 * Plain holder of a display name and a drawable resource id. iconRes is 0 until it is set.
 */
package com.calnotro.notification.history.service.entity;

/**
 * A header entry of the main screen: its name and its icon's drawable id.
 */
public class AppUsageCount {
    private String name;
    private int iconRes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
