/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): dp to px. */
package com.iqiyi.passportsdk.utils;

import android.content.Context;

public final class UnitTools {
    private UnitTools() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
