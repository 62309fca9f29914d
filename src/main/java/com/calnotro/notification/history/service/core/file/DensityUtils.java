/*
 * Converts density-independent sizes to pixels.
 */
package com.calnotro.notification.history.service.core.file;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to whole pixels for the context's screen density, rounded to the nearest.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result. For example, 10 dp at density 2.625
        // gives 26.25 + 0.5, which is 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
