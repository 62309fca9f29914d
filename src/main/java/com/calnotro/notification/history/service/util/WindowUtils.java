/*
 * Adds or clears the window's fullscreen flag, which hides or restores the status bar for that
 * window.
 */
package com.calnotro.notification.history.service.util;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window flags.
 */
public class WindowUtils {
    public static void setFullscreen(Window window, boolean fullscreen) {
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
