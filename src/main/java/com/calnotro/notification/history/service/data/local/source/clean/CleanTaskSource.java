/*
 * Keeps the Context it was built with in a final field.
 */
package com.calnotro.notification.history.service.data.local.source.clean;

import android.content.Context;

/**
 * Source injected into the clean task, on the context of the component that built it.
 */
public class CleanTaskSource {

    private final Context context;

    public CleanTaskSource(Context context) {
        this.context = context;
    }
}
