/*
 * Pairs a title with the list of InstalledApp entries shown under it. Both fields stay null until
 * their setters are called.
 */
package com.calnotro.notification.history.service.entity;

import java.util.List;

/**
 * A titled group of apps on the main screen.
 */
public class AppGroup {
    private String title;
    private List<InstalledApp> apps;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<InstalledApp> getApps() {
        return apps;
    }

    public void setApps(List<InstalledApp> apps) {
        this.apps = apps;
    }
}
