/*
 * Turns millisecond timestamps into display strings for lists. A timestamp close to now gets a
 * relative label (today, yesterday, the day before, or a weekday); an older one gets a month-day
 * or year-month-day form. The static helpers read the clock on every call and compare calendar
 * days by formatting both instants with the shared year-month-day pattern. The instance methods
 * take resources from the Context given to the constructor. getDayAndNightByTimestamp returns the
 * first and last millisecond of a timestamp's day.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.log.LoggerFactoryXY;
import android.text.TextUtils;

import com.valvirex.vulture.utils.ContextUtil;
import com.obvovik.call.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

public class DateFormat {

    /**
     * These snapshots are taken once, in the constructor. formatDate measures against them, so an
     * instance kept across midnight still treats the earlier date as today.
     */
    private Calendar TODAY;
    private Calendar YESTERDAY;
    private Context mContext;
    /**
     * The pattern holds only year, month and day. Two instants therefore format equal exactly when
     * they fall on the same local calendar day.
     */
    public static java.text.DateFormat dfYearMonthDayCh = new SimpleDateFormat(
            "yyyy年MM月dd日");
    private Logger LOGGER = LoggerFactoryXY.getLogger("DateFormat");

    public DateFormat(Context ctx) {
        mContext = ctx;
        TODAY = Calendar.getInstance();
        YESTERDAY = Calendar.getInstance();
        YESTERDAY.add(Calendar.DATE, -1);
    }

    /**
     * 聊天列表顯示
     */
    public static String getTimeDescriptionChatbot(long time) {
        // Builds a relative label plus a 24-hour time for chat lists. The weekday and unit labels
        // come from ContextUtil's context, so no DateFormat instance is needed.
        String dateStr = "";
        String timeStr = "";

        Calendar now = Calendar.getInstance();
        int nowWeekOfYear = now.get(Calendar.WEEK_OF_YEAR);
        int nowYear = now.get(Calendar.YEAR);
        int nowMonthOfYear = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_YEAR);

        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(time);

        int messageWeekOfYear = messageCalendar.get(Calendar.WEEK_OF_YEAR);
        int messageYear = messageCalendar.get(Calendar.YEAR);
        int messageMonthOfYear = messageCalendar.get(Calendar.MONTH);
        int messDay = messageCalendar.get(Calendar.DAY_OF_YEAR);

        int messagedate = messageCalendar.get(Calendar.AM_PM);
        int messageHour = messageCalendar.get(Calendar.HOUR);
        int messageMInute = messageCalendar.get(Calendar.MINUTE);
        int day = messageCalendar.get(Calendar.DAY_OF_WEEK);

        int hour = 00;
        // HOUR runs from 0 to 11, so an AM hour is used as is and is not zero-padded: 00:05 gives
        // " 0:05".
        if (messagedate == Calendar.AM) {
            hour = messageHour;
            timeStr = new StringBuilder().append(" ").append(hour).append(":")
                    .append(messageMInute < 10 ? "0" : "").append(messageMInute)
                    .toString();
        } else {
            // PM hours are converted to 24-hour form. HOUR 0 (noon) becomes 12 and stays 12, and
            // HOUR 3 becomes 15, so 3:07 PM gives " 15:07".
            hour = messageHour == 0 ? 12 : messageHour;
            hour = hour == 12 ? hour : hour + 12;
            timeStr = new StringBuilder().append(" ").append(hour).append(":")
                    .append(messageMInute < 10 ? "0" : "").append(messageMInute)
                    .toString();
        }
        // Relative labels apply only within the current month. A message from the last day of the
        // previous month, viewed on the 1st, skips this block and gets the month-day form below.
        if (nowYear == messageYear && messageMonthOfYear == nowMonthOfYear) {
            if (messDay == nowDay) {
                dateStr = "今天" + timeStr;
            } else if (nowDay > messDay) {
                int dayBetween = nowDay - messDay;
                if (dayBetween == 1) {
                    dateStr = "昨天" + timeStr;
                } else if (dayBetween == 2) {
                    dateStr = "前天" + timeStr;
                } else {
                    // A message three or more days back shows its weekday name only if it shares
                    // the current WEEK_OF_YEAR, whose boundary follows the Calendar's locale.
                    // Otherwise dateStr stays empty.
                    if (nowWeekOfYear == messageWeekOfYear) {
                        switch (day) {
                            case Calendar.MONDAY:
                                dateStr = ContextUtil.getContext().getString(R.string.monday) + timeStr;
                                break;
                            case Calendar.TUESDAY:
                                dateStr = ContextUtil.getContext().getString(R.string.tuesday) + timeStr;
                                break;
                            case Calendar.WEDNESDAY:
                                dateStr = ContextUtil.getContext().getString(R.string.wednesday) + timeStr;
                                break;
                            case Calendar.THURSDAY:
                                dateStr = ContextUtil.getContext().getString(R.string.thursday) + timeStr;
                                break;
                            case Calendar.FRIDAY:
                                dateStr = ContextUtil.getContext().getString(R.string.friday) + timeStr;
                                break;
                            case Calendar.SATURDAY:
                                dateStr = ContextUtil.getContext().getString(R.string.staurday) + timeStr;
                                break;
                            case Calendar.SUNDAY:
                                dateStr = ContextUtil.getContext().getString(R.string.sunday) + timeStr;
                                break;
                        }
                    }
                }
            }
        }
        // MONTH is zero-based, hence the +1. The two ints are added before any String joins the
        // expression, so month index 2 gives 3 rather than "21". timeStr keeps its leading space.
        if (TextUtils.isEmpty(dateStr)) {
            int dayOfMonth = messageCalendar.get(Calendar.DAY_OF_MONTH);
            if (messageYear == nowYear) {
                dateStr = messageMonthOfYear + 1 + ContextUtil.getContext().getString(R.string.month) + dayOfMonth + ContextUtil.getContext().getString(R.string.day)
                        + " " + timeStr;
            } else {
                // Here messageYear is joined to a String first, so the parentheses are what keep
                // month index 2 as 3 instead of appending "2" and then "1".
                dateStr = messageYear + ContextUtil.getContext().getString(R.string.year) + (messageMonthOfYear + 1)
                        + ContextUtil.getContext().getString(R.string.month) + dayOfMonth + ContextUtil.getContext().getString(R.string.day)
                        + " " + timeStr;
            }
        }
        return dateStr;
    }


    public static boolean isToday(long timeMillis) {
        return isEqual(timeMillis, System.currentTimeMillis());
    }

    public static boolean isYesterday(long timeMillis) {
        // Steps back exactly 24 hours (86,400,000 ms) and compares calendar days.
        // isBeforeYesterday does the same with 48 hours.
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

    public String formatDate(long timeMillis) {
        Calendar input = Calendar.getInstance();
        input.setTimeInMillis(timeMillis);
        // The year is checked first. YESTERDAY is only tested inside TODAY's year, so on 1 January
        // a timestamp from 31 December fails the year test and gets the year-month-date string.
        if (input.get(Calendar.YEAR) == TODAY.get(Calendar.YEAR)) {
            if (input.get(Calendar.MONTH) == TODAY.get(Calendar.MONTH)
                    && input.get(Calendar.DAY_OF_MONTH) == TODAY.get(Calendar.DAY_OF_MONTH)) {
                return mContext.getString(R.string.vod_list_item_today);
            }
            if (input.get(Calendar.MONTH) == YESTERDAY.get(Calendar.MONTH)
                    && input.get(Calendar.DAY_OF_MONTH) == YESTERDAY.get(Calendar.DAY_OF_MONTH)) {
                return mContext.getString(R.string.vod_list_item_yesterday);
            }
            return String.format(mContext.getString(R.string.vod_list_item_month_date),
                    input.get(Calendar.MONTH) + 1, input.get(Calendar.DAY_OF_MONTH));
        } else {
            return String.format(mContext.getString(R.string.vod_list_item_year_month_date),
                    input.get(Calendar.YEAR), input.get(Calendar.MONTH) + 1, input.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * 聊天列表显示
     */
    public String getTimeDescription(long time) {
        // Unlike getTimeDescriptionChatbot, this adds no time of day and uses fixed labels. Its
        // day labels come from isToday and the related checks, so they work across month and year
        // boundaries.
        String dateStr = "";

        Calendar now = Calendar.getInstance();
        int nowWeekOfYear = now.get(Calendar.WEEK_OF_YEAR);
        int nowYear = now.get(Calendar.YEAR);

        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(time);

        int messageWeekOfYear = messageCalendar.get(Calendar.WEEK_OF_YEAR);
        int messageYear = messageCalendar.get(Calendar.YEAR);
        int messageMonthOfYear = messageCalendar.get(Calendar.MONTH);
        int day = messageCalendar.get(Calendar.DAY_OF_WEEK);

        boolean isToday = isToday(time);
        boolean isYesterday = isYesterday(time);
        boolean isBeforeYesterDay = isBeforeYesterday(time);

        if (isToday) {
            dateStr = "今天";
        } else if (isYesterday) {
            dateStr = "昨天";
        } else if (isBeforeYesterDay) {
            dateStr = "前天";
        } else {
            if (nowWeekOfYear == messageWeekOfYear && nowYear == messageYear) {
                switch (day) {
                    case Calendar.MONDAY:
                        dateStr = "星期一";
                        break;
                    case Calendar.TUESDAY:
                        dateStr = "星期二";
                        break;
                    case Calendar.WEDNESDAY:
                        dateStr = "星期三";
                        break;
                    case Calendar.THURSDAY:
                        dateStr = "星期四";
                        break;
                    case Calendar.FRIDAY:
                        dateStr = "星期五";
                        break;
                    case Calendar.SATURDAY:
                        dateStr = "星期六";
                        break;
                    case Calendar.SUNDAY:
                        dateStr = "星期日";
                        break;

                }

            }
        }
        if (TextUtils.isEmpty(dateStr)) {
            int dayOfMonth = messageCalendar.get(Calendar.DAY_OF_MONTH);
            if (messageYear == nowYear) {
                // Both fallback forms end with a trailing space and carry no time.
                dateStr = messageMonthOfYear + 1 + "月" + dayOfMonth + "日 ";
            } else {
                dateStr = messageYear + "年" + (messageMonthOfYear + 1) + "月" + dayOfMonth + "日 ";
            }
        }
        return dateStr;
    }

    public String formatTime(long timeMill) {
        Date date = new Date(timeMill);
        int hour = date.getHours();
        int minute = date.getMinutes();
        // The hour is not padded and the minute is padded to two digits, giving 9:05 or 14:30.
        return "" + hour + ":" + (minute <= 9 ? ("0" + minute) : minute);
    }

    /**
     * @param curTime
     * @return day[0]:00:00， night[1]：23:59:59
     */
    public long[] getDayAndNightByTimestamp(long curTime) {
        // MILLISECOND is set as well, so the bounds are 00:00:00.000 and 23:59:59.999 of curTime's
        // day.
        long[] dayAndNight = new long[2];
        // HOUR_OF_DAY is set rather than HOUR, so the bounds are midnight and 23:59 regardless of
        // AM or PM.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(curTime);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        dayAndNight[0] = now.getTimeInMillis();
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.SECOND, 59);
        now.set(Calendar.MILLISECOND, 999);
        dayAndNight[1] = now.getTimeInMillis();
        return dayAndNight;
    }

}
