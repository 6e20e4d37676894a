package com.baidu.duer.superapp.device.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to px for the device part's drawn views, unrounded (stroke widths and radii).
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
