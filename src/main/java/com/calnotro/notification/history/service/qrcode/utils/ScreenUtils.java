package com.calnotro.notification.history.service.qrcode.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions and screen size for the scan overlay.
 */
public class ScreenUtils {

    public static float spToPx(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (toPixels(context, dip) + 0.5f);
    }

    public static float toPixels(Context context, int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
