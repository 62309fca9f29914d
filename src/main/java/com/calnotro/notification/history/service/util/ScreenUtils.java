/*
 * Reads the status bar height from the platform's own dimension resource, which it finds by name
 * at run time.
 */
package com.calnotro.notification.history.service.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {
    /** Height of the status bar in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
