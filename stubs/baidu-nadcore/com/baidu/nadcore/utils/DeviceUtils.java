/* Stand-in for the Baidu ad SDK's device helper (com.baidu.nadcore.utils.DeviceUtils): the screen's orientation and
 * dp to pixel sizes. */
package com.baidu.nadcore.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.baidu.nadcore.core.AdRuntime;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static final class ScreenInfo {
        private ScreenInfo() {
        }

        public static boolean isScreenPortrait() {
            Context context = AdRuntime.applicationContext();
            return context != null
                    && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        }

        public static int dp2px(Context context, float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
