package com.baidu.duer.superapp.utils;

import android.content.Context;

import app.util5.DensityUtils2;

/**
 * Screen density helpers of the device screens: dp to px, screen width and status bar height (the sums are
 * DensityUtils2's).
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtils2.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils2.getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils2.getStatusBarHeight(context);
    }
}
