/* Stand-in for the video-service sign-in SDK UI (com.iqiyi.loginui, not served): dp to px and activity checks. */
package com.iqiyi.loginui.utils;

import android.app.Activity;
import android.content.Context;

public final class UIUtils {
    private UIUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
