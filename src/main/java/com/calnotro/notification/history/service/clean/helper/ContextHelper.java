/*
 * Keeps the context it is built with in a final field for the helper's lifetime.
 */
package com.calnotro.notification.history.service.clean.helper;

import android.content.Context;

/**
 * Holds the application context for the memory-clean presenter.
 */
public class ContextHelper {

    private final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }
}
