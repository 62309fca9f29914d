/*
 * Starts the system Settings screen from any Context.
 */
package com.calnotro.notification.history.service.lock;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class SettingsLauncher {
    /** 打开系统设置界面 */
    public static void openSystemSettings(Context context) {
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK lets a non-Activity context start the screen; if startActivity throws, the
        // exception is ignored and nothing is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (final Exception e) {

        }
    }
}
