/*
 * Turns metre and second counts into short display strings. Distances switch between metres and
 * kilometres at a 1000 m threshold, and durations are shown as hours, minutes or seconds, with
 * Latin or Chinese unit suffixes.
 */
package app.map;

import java.text.DecimalFormat;

public class DistanceFormatter {

    public static String formatDistanceWithPattern(double distance, String pattern) {
        // Truncates first, so 1500.9 becomes 1500 and, with pattern "0.0", prints "1.5km"; exactly
        // 1000 stays in metres as "1000.0m".
        int value = (int) distance;
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        int kilo = 1000;
        if (value > kilo) {
            float kilometers = (float) value / kilo;
            return decimalFormat.format(kilometers) + "km";
        } else {
            return decimalFormat.format(value) + "m";
        }
    }

    public static String formatDistanceCn(double distance) {
        int value = (int) distance;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        int kilo = 1000;
        if (value > kilo) {
            float kilometers = (float) value / kilo;
            return decimalFormat.format(kilometers) + "公里";
        } else {
            return decimalFormat.format(value) + "米";
        }
    }

    public static String formatDuration(int seconds) {
        int cnHours = 60;
        int cnHourSeconds = 3600;
        // Hours are only used above 3600 seconds, so 3600 prints "60分钟". 3725 gives 1 hour and
        // (3725 - 3600) / 60 = 2 minutes, and the leftover seconds are dropped.
        if (seconds > cnHourSeconds) {
            int hours = seconds / cnHourSeconds;
            int remainingMinutes = (seconds - hours * cnHourSeconds) / cnHours;
            return hours + "小时" + remainingMinutes + "分钟";
        } else if (seconds >= cnHours) {
            int minutes = seconds / cnHours;
            return minutes + "分钟";
        } else {
            return seconds + "秒钟";
        }
    }

    public static String formatDistance(double distance) {
        return formatDistanceWithPattern(distance, "0.0");
    }
}
