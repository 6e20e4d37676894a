/* Stand-in for the video-service sign-in SDK UI (com.iqiyi.loginui, not served): status bar colour and light mode. */
package com.iqiyi.loginui.utils;

import android.app.Activity;
import android.view.View;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status-bar icons (type is the ROM kind; only the platform flag is set here). */
    public static int StatusBarLightMode(Activity activity, int type) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return type;
    }
}
