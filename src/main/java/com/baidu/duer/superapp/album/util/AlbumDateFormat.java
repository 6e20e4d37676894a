/*
 * Turns a millisecond timestamp into a short Chinese day label, measured against local midnight
 * today and January 1 of this year; format gives the day alone, used as section titles, and
 * formatUploadTime adds the time of day.
 */
package com.baidu.duer.superapp.album.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlbumDateFormat {
    /**
     * 86,400,000 ms; the int product fits, being under 2^31.
     */
    private static final long TIMEMILLIS_PER_DAY = 60 * 60 * 24 * 1000;

    public static String format(long timeMillis) {
        long todayTimeMillis = getTodayTimeMillis();
        String pattern;
        // Example with today's midnight T: T+5h gives 今天, T-1h and exactly T-86,400,000 give 昨天,
        // and T-86,400,001 falls through to a dated pattern. Times on or after tomorrow's midnight
        // get the month-day pattern.
        if (timeMillis >= todayTimeMillis) {
            if (timeMillis - todayTimeMillis < TIMEMILLIS_PER_DAY) {
                return "今天";
            } else {
                //今年
                pattern = "M月d日";
            }
        } else {
            if (todayTimeMillis - timeMillis <= TIMEMILLIS_PER_DAY) {
                return "昨天";
            }
            if (timeMillis >= getToyearTimeMillis()) {
                //今年
                pattern = "M月d日";
            } else {
                //去年以前
                pattern = "yyyy年M月d日";
            }
        }
        // A new formatter per call, in the default locale and time zone, so no instance is shared
        // between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(timeMillis);
    }

    public static String formatUploadTime(long timeMillis) {
        long todayTimeMillis = getTodayTimeMillis();
        String head, pattern;
        // Same day rules as format, but the label becomes a pattern head with the time always
        // appended; the Chinese text holds no pattern letters, so SimpleDateFormat prints it
        // literally, e.g. 今天 14:05.
        if (timeMillis >= todayTimeMillis) {
            if (timeMillis - todayTimeMillis < TIMEMILLIS_PER_DAY) {
                head = "今天 ";
            } else {
                //今年
                head = "M月d日 ";
            }
        } else {
            if (todayTimeMillis - timeMillis <= TIMEMILLIS_PER_DAY) {
                head = "昨天 ";
            } else if (timeMillis >= getToyearTimeMillis()) {
                //今年
                head = "M月d日 ";
            } else {
                //去年以前
                head = "yyyy年M月d日 ";
            }
        }
        pattern = head + "HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(timeMillis);
    }

    /**
     * 获取今天0:00:00000的时间戳
     */
    private static long getTodayTimeMillis() {
        // Both bounds use the device's current default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取今年1月1日0:00:00000的时间戳
     */
    private static long getToyearTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
