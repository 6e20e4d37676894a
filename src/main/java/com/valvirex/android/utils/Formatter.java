/*
 * Builds readable strings for durations and video timestamps. These include relative labels
 * (moments, minutes or hours ago, yesterday, the day before), a countdown of days left before
 * cloud storage expiry, and fixed Chinese date patterns. Day comparisons go through the shared
 * dfYearMonthDayCh pattern: instants are formatted to compare calendar days, and StringToLong
 * parses a day back to its start.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.log.LoggerFactoryXY;
import android.text.TextUtils;

import com.valvirex.android.rest.model.Config;
import com.obvovik.call.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Formatter {
    /**
     * Millisecond units held as int. DAY is 86,400,000, well within int range.
     */
    private final static int MINUTE = 60 * 1000;//1分钟
    private final static int HOUR = 60 * MINUTE;//1小时
    private final static int DAY = 24 * HOUR;//1天
    private final static int FIVE_MINS = 5 * MINUTE;//5分钟

    public static java.text.DateFormat dfYearMonthDayCh = new SimpleDateFormat(
            "yyyy年MM月dd日");
    public static java.text.DateFormat dfYearMonthDay_HHmm = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm");

    public static java.text.DateFormat dfMonthDay_HHmm = new SimpleDateFormat(
            "MM月dd日 HH:mm");
    private static Logger LOGGER = LoggerFactoryXY.getLogger("Formatter");

    private Formatter() {
    }

    public static String formatDuration(long duration) {
        // The input is milliseconds, narrowed to int before dividing. 3,725,000 ms gives s 3725, m
        // 62 and h 1, then s 5 and m 2, so the result is "01:02:05". 125,000 ms has no hour part
        // and gives "02:05".
        int s = Long.valueOf(duration).intValue() / 1000;
        int m = s / 60;
        int h = m / 60;
        s %= 60;
        StringBuffer sb = new StringBuffer();
        if (h > 0) {
            sb.append(h < 10 ? ("0" + h) : h).append(":");
            // Minutes are wrapped only when there is an hour part; without one, m is already under
            // 60.
            m %= 60;
        }

        sb.append(m < 10 ? ("0" + m) : m).append(":")
                .append(s < 10 ? ("0" + s) : s);

        return sb.toString();
    }


    public static String formatTimestamp(Context context, long timestamp, boolean betterUnderFiveMins) {
        long currentDate = System.currentTimeMillis();

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentDate);

        int currentYear = current.get(Calendar.YEAR);
        int currentMonth = current.get(Calendar.MONTH);
        int currentDay = current.get(Calendar.DATE);
        // return null if not same year
        current.setTimeInMillis(timestamp);
        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH);
        int day = current.get(Calendar.DATE);
        // Returns null unless the timestamp is in the current year and month, so diffDay below is
        // a plain day-of-month difference.
        if (currentYear != year) {
            return null;
        }
        // return null if not same month in year.
        if (currentMonth != month) {
            return null;
        }
        int diffDay = currentDay - day;
        long dateDiff = currentDate - timestamp;
        Resources resource = context.getResources();
        // This shortcut runs before any day check, and only when betterUnderFiveMins is set. A
        // future timestamp has a negative dateDiff and also lands here.
        if (dateDiff < FIVE_MINS && betterUnderFiveMins) {
            return resource.getString(R.string.vod_list_item_moment_ago);
        }
        // On the same day, under a minute is a moment ago, under an hour is whole minutes, and
        // anything longer is whole hours, so 90 minutes gives 1. Days 1 and 2 back get fixed
        // labels; any other day returns null.
        if (diffDay == 0) {
            if (dateDiff < HOUR) {
                if (dateDiff >= MINUTE) {
                    return resource.getString(R.string.vod_list_item_minutes_ago,
                            Long.valueOf(dateDiff / MINUTE));
                } else {
                    return resource.getString(R.string.vod_list_item_moment_ago);
                }
            } else {
                return resource.getString(R.string.vod_list_item_hours_ago,
                        Long.valueOf(dateDiff / HOUR));
            }
        } else if (diffDay == 1) {
            return resource.getString(R.string.vod_list_item_yesterday);
        } else if (diffDay == 2) {
            return resource.getString(R.string.vod_list_item__day_before_yesterday);
        } else {
            return null;
        }
    }


    /**
     * 云存
     *
     * @param timestamp 视频生成时间
     */
    public static String formatAutoPastdue(Context context, long timestamp, Config config) {
        if (config == null || TextUtils.isEmpty(config.getVodExpireInterval())) {
            LOGGER.info("===========111===>null");
            return "";
        }
        // The interval is in seconds (multiplied by 1000 below). A non-numeric value throws
        // NumberFormatException.
        long vodExpireInterval = Long.valueOf(config.getVodExpireInterval());
        if (vodExpireInterval == 0) {
            LOGGER.info("===========222===>null");
            return "";
        }

        Resources resource = context.getResources();
        long curTime = System.currentTimeMillis();
        // nextDay is the start of tomorrow and sameDay is the start of the video's day, each found
        // by formatting to a date and parsing it back. dateDiff is the time left until midnight.
        long nextDay = StringToLong(dfYearMonthDayCh.format(curTime + Formatter.DAY));
        long sameDay = StringToLong(dfYearMonthDayCh.format(timestamp));
        long dateDiff = nextDay - curTime;

        // Counts the whole days left once the span from the video's day to tomorrow is used up.
        // With a 604,800-second interval, a video from today gives 6, one from 6 days ago gives 0,
        // and one from 7 days ago gives -1 and an empty string. Division truncates toward zero, so
        // a shortfall of less than a day still gives 0.
        int pastdueTime = (int) ((vodExpireInterval * 1000 - (nextDay - sameDay)) / DAY);
        if (pastdueTime < 0) {
            LOGGER.info("===========333===>null");
            return "";
        }

        LOGGER.info("==curTime========>" + dfYearMonthDay_HHmm.format(dateDiff));

        // On the last day, the countdown shows whole hours if at least one remains, or else whole
        // minutes with a floor of 1, so 30 seconds left shows 1.
        if (pastdueTime == 0) {
            if (dateDiff >= HOUR) {

                return String.format(resource.getString(R.string.vod_list_item_hour_pastdue),
                        Long.valueOf(dateDiff / HOUR));
            } else {
                long minute = 1;
                if (dateDiff > MINUTE) {
                    minute = dateDiff / MINUTE;
                }
                return String.format(resource.getString(R.string.vod_list_item_minute_pastdue),
                        minute);
            }
        }
        return String.format(resource.getString(R.string.vod_list_item_pastdue), pastdueTime);
    }

    /**
     * 云存
     *
     * @param timestamp 视频生成时间
     */
    public static String formatVodAutoTimestamp(Context context, long timestamp) {
        long currentDate = System.currentTimeMillis();
        //小时
        Calendar data = Calendar.getInstance();
        data.setTimeInMillis(timestamp);
        String sHour;
        // Hour and minute are zero-padded to two digits for the yesterday and day-before labels.
        if (data.get(Calendar.HOUR_OF_DAY) <= 9) {
            sHour = "0" + data.get(Calendar.HOUR_OF_DAY);
        } else {
            sHour = data.get(Calendar.HOUR_OF_DAY) + "";
        }
        //分钟
        String sMinute;
        if (data.get(Calendar.MINUTE) <= 9) {
            sMinute = "0" + data.get(Calendar.MINUTE);
        } else {
            sMinute = data.get(Calendar.MINUTE) + "";
        }

        long dateDiff = currentDate - timestamp;
        Resources resource = context.getResources();
        // This check comes first, so anything under five minutes old, including a future
        // timestamp, shows a moment ago. After that, today gives hours or minutes ago, the two
        // previous days get a label plus HH:mm, and older dates get month-day form, with the year
        // added outside the current year.
        if (dateDiff < FIVE_MINS) {
            return resource.getString(R.string.vod_list_item_moment_ago);
        } else if (isToday(timestamp)) {
            if (dateDiff < HOUR) {
                if (dateDiff >= MINUTE) {
                    return resource.getString(R.string.vod_list_item_minutes_ago,
                            Long.valueOf(dateDiff / MINUTE));
                } else {
                    return resource.getString(R.string.vod_list_item_moment_ago);
                }
            } else {
                return resource.getString(R.string.vod_list_item_hours_ago,
                        Long.valueOf(dateDiff / HOUR));
            }
        } else if (isYesterday(timestamp)) {
            return resource.getString(R.string.vod_list_item_yesterday) + " " + sHour + ":" + sMinute;
        } else if (isBeforeYesterday(timestamp)) {
            return resource.getString(R.string.vod_list_item__day_before_yesterday) + " " + sHour + ":" + sMinute;
        }

        if (isCurrentYear(timestamp, currentDate)) {
            return dfMonthDay_HHmm.format(timestamp);
        } else {
            return dfYearMonthDay_HHmm.format(timestamp);
        }
    }

    public static boolean isToday(long timeMillis) {
        return isEqual(timeMillis, System.currentTimeMillis());
    }

    public static boolean isYesterday(long timeMillis) {
        // Compares against now minus exactly 24 hours (48 hours in isBeforeYesterday), by
        // formatted calendar day.
        long yesterMills = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        return isEqual(timeMillis, yesterMills);
    }

    public static boolean isBeforeYesterday(long timeMillis) {
        long yesterMills = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000;
        return isEqual(timeMillis, yesterMills);
    }

    public static boolean isEqual(long timeMillis, long timeMillis2) {
        String yyyy = dfYearMonthDayCh.format(timeMillis);
        String today = dfYearMonthDayCh.format(timeMillis2);
        if (!TextUtils.isEmpty(yyyy) && !TextUtils.isEmpty(today)) {
            return yyyy.equals(today);
        }
        return false;
    }

    /**
     * 是否为当前年份
     */
    public static boolean isCurrentYear(long timestamp, long currentDate) {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(timestamp);
        int year = current.get(Calendar.YEAR);

        current.setTimeInMillis(currentDate);
        int currentYear = current.get(Calendar.YEAR);

        if (year > 0 && year == currentYear) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解析 yyyy年MM月dd日 格式的日期为毫秒，解析失败返回0
     */
    public static long StringToLong(String test) {
        Date date = null;
        try {
            date = dfYearMonthDayCh.parse(test);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return 0;
        } else {
            return date.getTime();
        }
    }

    public static boolean  checkExistIllegalChar(String str){
        // Returns true if any character is neither an ASCII letter nor in the range U+4E00 to
        // U+9FA5, so digits, spaces and punctuation all count. An empty string returns false.
        Pattern pattern = Pattern.compile("[^a-zA-Z\u4E00-\u9FA5]");
        Matcher m = pattern.matcher(str);
        return m.find();
    }
}
