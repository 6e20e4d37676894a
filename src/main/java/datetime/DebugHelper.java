package datetime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatter of the habit album: a photo's day header ("MM月dd日", the form the album list groups its days by) and
 * its time of day ("HH:mm").
 */
public final class DebugHelper {

    private DebugHelper() {
    }

    public static String formatTitleTime(long timeMillis) {
        return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String formatCreateTime(long timeMillis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
