/*
 * Record-store row holding only a package name.
 */
package com.calnotro.notification.history.service.entity;

/**
 * A record-store row naming a package; AppListManager.hasRecord looks packages up here.
 */
public class SearchSettings {
    private String packageName;
}
