/*
 * Two checks around usage access: whether the app op is granted to this app, and whether any
 * activity can open the usage-access settings screen.
 */
package com.calnotro.notification.history.service.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

/**
 * Usage-access checks for the main screen.
 */
public class DisplayUtils {

    /** True when this app may read usage stats (app op "get usage stats" allowed). */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts; a default or denied mode reads as false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** True when a screen exists that grants usage access. */
    public static boolean isUsageAccessSettingsAvailable(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // An empty result means starting this intent would find no activity to handle it.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
