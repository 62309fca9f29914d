/*
 * Holds one app's package name, display name and two stored lock flags, plus transient fields that
 * only live in memory. isLocked decides whether the app is guarded. isSetUnLock marks an app that
 * was opened from the lock screen and must lock again later.
 */
package com.calnotro.notification.history.service.entity;

import android.content.pm.ApplicationInfo;

/**
 * A launcher app kept in the record store. The stored column "isLocked" is read as isLocked()
 * (locked, shown in "My"), and "isSetUnLock" as isUnLockSet() (unlocked from the lock screen
 * until it locks again).
 */
public class InstalledApp {
    private String packageName;
    private String appName;
    private boolean isLocked;
    private boolean isSetUnLock;
    private transient boolean selected;
    private transient boolean hidden;
    /**
     * The transient fields hold in-memory state only and are skipped by serializers that honour
     * the modifier.
     */
    private transient String category;
    private transient ApplicationInfo applicationInfo;

    public InstalledApp() {
    }

    /**
     * The parameter order is unlock flag, then lock flag, which is the reverse of the field order,
     * so callers must pass the values in that order. appName and the transient fields stay unset.
     */
    public InstalledApp(String packageName, boolean isSetUnLock, boolean isLocked) {
        this.packageName = packageName;
        this.isSetUnLock = isSetUnLock;
        this.isLocked = isLocked;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    public boolean isUnLockSet() {
        return isSetUnLock;
    }

    public void setUnLockSet(boolean setUnLock) {
        this.isSetUnLock = setUnLock;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }
}
