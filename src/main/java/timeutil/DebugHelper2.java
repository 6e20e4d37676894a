package timeutil;

import android.text.TextUtils;

/**
 * Publish-time formatter of the feed's news cards. A time given as epoch seconds or milliseconds is shown relative to
 * now, as the app's other lists show recent times ("刚刚", "N分钟前", "N小时前", "N天前"); any other text (an already formatted
 * date) is shown as it is.
 */
public final class DebugHelper2 {
    private static final long MILLIS_DIGITS = 12;

    private DebugHelper2() {
    }

    public static String formatTime(String publishTime) {
        if (TextUtils.isEmpty(publishTime)) {
            return "";
        }
        String text = publishTime.trim();
        if (!TextUtils.isDigitsOnly(text)) {
            return text;
        }
        long seconds;
        try {
            seconds = Long.parseLong(text);
        } catch (NumberFormatException e) {
            return text;
        }
        if (text.length() > MILLIS_DIGITS) {
            seconds /= 1000;
        }
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        if (diff < 86400) {
            return diff / 3600 + "小时前";
        }
        return diff / 86400 + "天前";
    }
}
