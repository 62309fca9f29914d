/*
 * Writes every message to Logcat at debug level under the single tag AppLock.
 */
package com.calnotro.notification.history.service.util;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class Logger {
    private static final String TAG = "AppLock";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
