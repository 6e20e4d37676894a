package core;

import android.content.Context;

/**
 * Page descriptions give sizes in dp; components lay out in px. Negative sizes (match_parent -1, wrap_content -2)
 * pass unchanged.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        if (dp < 0) {
            return dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
