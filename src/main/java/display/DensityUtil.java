package display;

import android.content.Context;

/** Converts density-independent pixels to pixels on the given context's screen, rounding to the nearest pixel. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
