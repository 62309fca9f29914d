/*
 * Reads two display settings from the default shared preferences: night mode, which is off unless
 * stored, and a theme index that defaults to 6.
 */
package com.calnotro.notification.history.service.core.file;

import android.content.Context;
import android.preference.PreferenceManager;

public class SettingsUtils {

    public static boolean isNightMode(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pNightMode", false);
    }

    public static int getThemeIndex(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt("ThemeIndex", 6);
    }
}
