/*
 * Eager singleton wrapping SharedPreferences: every getter and setter goes to one private
 * preferences file.
 */
package com.calnotro.notification.history.service.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings kept in one SharedPreferences file; init must run first
 * (AppLockApplication.onCreate does it).
 */
public class SettingsStore {
    private static final String PREFS_NAME = "app_settings";
    private static final SettingsStore INSTANCE = new SettingsStore();
    /**
     * Null until init runs, so any call made before init throws NullPointerException.
     */
    private SharedPreferences prefs;

    private SettingsStore() {
    }

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Using the application context stops the singleton from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // Missing keys read as false.
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getStringOrEmpty(String key) {
        return prefs.getString(key, "");
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value and no write failure is reported.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
