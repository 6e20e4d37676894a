package com.baidu.nadcore.player.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Number and time-text helpers of the video player.
 */
public final class BdPlayerUtils {

    private BdPlayerUtils() {
    }

    public static int parseIntSafe(String value) {
        return parseIntSafe(value, 0);
    }

    /**
     * The value as an int, or defValue when it is empty or not a number.
     */
    public static int parseIntSafe(String value, int defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" when useHourFormat is set.
     */
    public static String getTextWithSecond(int seconds, boolean useHourFormat) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (useHourFormat) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, secs);
    }
}
