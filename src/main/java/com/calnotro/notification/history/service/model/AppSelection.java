/*
 * Holds one installed app's package name, label and icon, plus a flag that marks it as monitored.
 * The flag is false until it is set, and the other fields stay null.
 */
package com.calnotro.notification.history.service.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the choose-apps list: its package name, label and icon; enabled =
 * monitored.
 */
public class AppSelection {
    private String packageName;
    private String label;
    private Drawable icon;
    private boolean enabled;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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
