package com.valvirex.android.utils;

import android.content.Context;

/**
 * Screen-size helpers of the video-call screens.
 */
public final class UITools {

    private UITools() {
    }

    /** dp in pixels on this context's screen, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
