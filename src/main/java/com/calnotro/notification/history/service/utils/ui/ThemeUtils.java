/*
 * Chooses and applies the activity theme: getCurrentTheme ignores its context and always returns
 * AppTheme, and applyTheme forwards to Activity.setTheme.
 */
package com.calnotro.notification.history.service.utils.ui;

import android.app.Activity;
import android.content.Context;

import com.calnotro.notificationservice.R;

public class ThemeUtils {

    /**
     * The app has one theme.
     */
    public static int getCurrentTheme(Context context) {
        return R.style.AppTheme;
    }

    /**
     * Must run before the activity's super.onCreate to take effect on its views.
     */
    public static void applyTheme(Activity activity, int theme) {
        activity.setTheme(theme);
    }
}
