/*
 * Installs a Toolbar as an AppCompat activity's action bar and turns on its up arrow.
 */
package com.calnotro.notification.history.service.utils.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class ToolbarUtils {

    /**
     * Makes the toolbar the activity's action bar, with the home button shown as up.
     */
    public static void setupToolbar(Toolbar toolbar, AppCompatActivity activity) {
        activity.setSupportActionBar(toolbar);
        // Not null here, because the toolbar was just set as the action bar.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
