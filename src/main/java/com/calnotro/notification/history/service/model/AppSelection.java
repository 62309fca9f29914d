package com.calnotro.notification.history.service.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the choose-apps list: title = package name, subtitle = label, enabled =
 * monitored.
 */
public class AppSelection {
    private String title;
    private String subtitle;
    private Drawable icon;
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
