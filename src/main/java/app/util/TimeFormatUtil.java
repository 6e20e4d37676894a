/*
 * Formats a millisecond timestamp as a Chinese, relative-time label for chat lists. The checks run
 * in order: zero, today, yesterday, this week, this year, then older. formatChatTime shows only
 * the date part for older entries. formatFullTime adds a 24-hour time to the yesterday, same-year
 * and older forms. Today's entries follow the system 12/24-hour setting.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util5.DateUtils;

public class TimeFormatUtil {
    public static String formatChatTime(Context context, long time) {
        // Zero means no timestamp and gives an empty string.
        if (time == 0L) {
            return "";
        } else if (DateUtils.isToday(time)) {
            Date date = new Date(time);
            ContentResolver cv = context.getContentResolver();
            String strTimeFormat = android.provider.Settings.System.getString(cv,
                    android.provider.Settings.System.TIME_12_24);
            // Only an explicit "24" picks 24-hour format; an unset setting returns null and falls
            // through to 12-hour.
            if ("24".equals(strTimeFormat)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                return sdf.format(time);
            }

            // "hh" shows 01–12, so 13:05 becomes "下午 01:05" and 00:30 becomes "上午 12:30".
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
            // getHours reads the hour in the default time zone, matching what the formatters
            // print.
            if (date.getHours() < 12) {
                return "上午 " + sdf.format(time);
            }
            return "下午 " + sdf.format(time);
        } else if (DateUtils.isYesterday(time)) {
            return "昨天";
        } else if (DateUtils.isSameWeek(time)) {
            return DateUtils.formatWeekday(time);
        } else if (DateUtils.isSameYear(time)) {
            // Same year drops the year; Locale.CHINA fixes the format symbols regardless of the
            // device locale.
            SimpleDateFormat darFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
            return darFormat.format(time);
        } else {
            SimpleDateFormat darFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            return darFormat.format(time);
        }
    }

    public static String formatFullTime(Context context, long time) {
        if (time == 0L) {
            return "";
        } else if (DateUtils.isToday(time)) {
            Date date = new Date(time);
            ContentResolver cv = context.getContentResolver();
            String strTimeFormat = android.provider.Settings.System.getString(cv,
                    android.provider.Settings.System.TIME_12_24);
            // The same 12/24-hour rule as formatChatTime, read again from system settings on each
            // call.
            if ("24".equals(strTimeFormat)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                return sdf.format(time);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
            if (date.getHours() < 12) {
                return "上午 " + sdf.format(time);
            }
            return "下午 " + sdf.format(time);
        } else if (DateUtils.isYesterday(time)) {
            // Yesterday always shows 24-hour time here, whatever the system setting says.
            SimpleDateFormat darFormat = new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
            return darFormat.format(time);
        } else if (DateUtils.isSameWeek(time)) {
            return DateUtils.formatWeekday(time);
        } else if (DateUtils.isSameYear(time)) {
            SimpleDateFormat darFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            return darFormat.format(time);
        } else {
            SimpleDateFormat darFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
            return darFormat.format(time);
        }
    }
}
