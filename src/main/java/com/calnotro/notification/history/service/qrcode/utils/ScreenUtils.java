/*
 * Converts sp and dp values to pixels through the context's display metrics, and reads the system
 * display width, which needs no context.
 */
package com.calnotro.notification.history.service.qrcode.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.calnotro.notification.history.service.core.file.DensityUtils;

/**
 * Unit conversions and screen size for the scan overlay.
 */
public class ScreenUtils {

    public static float spToPx(Context context, int sp) {
        // Uses the scaled density, so the result follows the user's font size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int dipToPx(Context context, int dip) {
        return DensityUtils.dpToPx(context, dip);
    }

    public static float toPixels(Context context, int dip) {
        // Unrounded dp to pixels: at density 2.0, 10 dp gives 20.0f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
