/*
 * Shows a short toast without needing a Context from the caller; calls must come from a thread
 * with a Looper, normally the main thread.
 */
package com.calnotro.notification.history.service.util;

import android.widget.Toast;

import com.calnotro.notification.history.service.AppLockApplication;

/**
 * Short toasts through the application context.
 */
public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(AppLockApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
