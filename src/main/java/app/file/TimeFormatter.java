package app.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of album media: the day a photo was taken (section headers) and the full time (preview
 * title). Space items of the parenting assistant carry their time in seconds, other media in
 * milliseconds.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** The day of a time in milliseconds, e.g. 2024年05月01日. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(millis));
    }

    /** The day of a parenting-assistant space item, whose time is in seconds. */
    public static String formatSpaceItemTime(long seconds) {
        return formatTime(seconds * 1000L);
    }

    /** Day and minute of a time in milliseconds, e.g. 2024年05月01日 08:30. */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
