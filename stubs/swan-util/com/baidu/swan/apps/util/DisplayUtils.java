/* Stand-in for the Baidu swan mini-program host's display helper: dp to pixels with the system's display density. */
package com.baidu.swan.apps.util;

import android.content.res.Resources;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
