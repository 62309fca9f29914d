/*
 * Reads a color attribute such as colorPrimary from the context's theme, returning 0 when it is
 * not set; the TypedArray is recycled in finally, even if getColor throws.
 */
package com.calnotro.notification.history.service.core.file;

import android.content.Context;
import android.content.res.TypedArray;

import com.calnotro.notificationservice.R;

public class ThemeUtils {

    public static int getPrimaryColor(Context context) {
        return getThemeAttrColor(context, R.attr.colorPrimary);
    }

    public static int getThemeAttrColor(Context context, int colorAttr) {
        TypedArray a = context.obtainStyledAttributes(null, new int[] { colorAttr });
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

}
