package com.baidu.duer.dcs.util.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for logs and daily counters.
 */
public class DateUtil {
    private DateUtil() {
    }

    /**
     * yyyy-MM-dd HH:mm:ss of the time in milliseconds.
     */
    public static String format(long timeMillis) {
        return format(timeMillis, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
    }

    public static String format(long timeMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * Today as yyyyMMdd.
     */
    public static String getYmd() {
        return format(System.currentTimeMillis(), new SimpleDateFormat("yyyyMMdd", Locale.getDefault()));
    }
}
