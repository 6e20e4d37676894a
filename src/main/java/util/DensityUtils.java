package util;

import android.content.Context;
import android.content.res.Configuration;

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

    /** Whether the screen is of the large size class or above (a tablet). */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
