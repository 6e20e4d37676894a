/*
 * Formats timestamps for display relative to the local day, and computes local-midnight boundaries
 * in milliseconds.
 */
package app.support;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtil {

    /**
     * 86,400,000; the product is computed in int arithmetic but stays below Integer.MAX_VALUE.
     */
    public final static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static String formatTime(long time) {
        long todayStartMillis = getTodayStartMillis();
        String format = null;
        // Past times always get the date format, even ones earlier today. For example, a time 30
        // hours after today's midnight gives a todayDiff of 108,000,000, over one day but under
        // two, so 明天 is used.
        if (time > System.currentTimeMillis()) {
            // 只有时间晚于当前时间才有可能是今天或明天的
            long todayDiff = time - todayStartMillis;
            if (todayDiff < ONE_DAY_MILLIS) {
                format = "今天 HH:mm"; // 在今天内
            } else if (todayDiff < 2 * ONE_DAY_MILLIS) {
                format = "明天 HH:mm"; // 在明天（第二天）内
            }
        }
        if (TextUtils.isEmpty(format)) {
            format = "MM月dd日 HH:mm";
        }
        return new SimpleDateFormat(format).format(time);
    }

    public static long getTodayStartMillis() {
        // Uses the default time zone; zeroing the clock fields yields local midnight.
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    /**
     * 计算后天0点时间的毫秒数
     *
     * @return 返回后天0点时间的毫秒数
     */
    public static long getDayAfterTomorrowMillis() {
        return getTodayStartMillis() + 2 * ONE_DAY_MILLIS;
    }
}
