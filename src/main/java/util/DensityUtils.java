package util;

import android.content.Context;

import app.util5.DensityUtils2;

/**
 * dp/px conversions under the name some screens import; the work is done by app.util5.DensityUtils2.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils2.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils2.dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DensityUtils2.dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils2.getStatusBarHeight(context);
    }
}
