/*
 * Turns epoch timestamps into calendar checks and Chinese display strings, using the default time
 * zone and locale. isSameDay, formatFriendlyTime and formatRelativeDay treat values below
 * 100000000000 as seconds and scale them by 1000; the other methods take milliseconds as given.
 * The friendly formatters measure back from the start of the current day to choose between a time
 * of day, yesterday, a weekday name and a yyyy/MM/dd date. The day checks compare calendar year
 * and day of year.
 */
package app.util5;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Day-of-year differences, target minus now, matched by isYesterday, isTomorrow and
     * isDayAfterTomorrow.
     */
    public static final int DAY_OFFSET_PREVIOUS = -1;
    public static final int DAY_OFFSET_TODAY = 0;
    public static final int DAY_OFFSET_TOMORROW = 1;
    public static final int DAY_OFFSET_AFTER_TOMORROW = 2;


    /**
     * Each argument may be seconds or milliseconds. The two instants must be under a day apart,
     * and their local day indexes, found by adding the zone offset, must match. Example in UTC:
     * 82800 and 90000 seconds scale to 23:00 on day 0 and 01:00 on day 1. They are only two hours
     * apart, but the indexes 0 and 1 differ, so the result is false.
     */
    public static boolean isSameDay(long time1, long time2) {
        if(time1 < 100000000000L) {
            time1 *= 1000;
        }
        if(time2 < 100000000000L) {
            time2 *= 1000;
        }

        long diff = time1 - time2;
        boolean lessThanADay = diff < DateUtils.DAY_IN_MILLIS
                && (diff > -DateUtils.DAY_IN_MILLIS);

        // Each instant uses its own offset, so a daylight-saving change between the two is taken
        // into account.
        long millis1 = time1+TimeZone.getDefault().getOffset(time1);
        long millis2 = time2+TimeZone.getDefault().getOffset(time2);

        return lessThanADay
                && (millis1 / DateUtils.DAY_IN_MILLIS == millis2 / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * 86,400,000 ms.
     */
    private static final long DAY_IN_MILLIS = 24l * 60 * 60 * 1000;

    public static String formatTodayOrYesterday(long ms) {
        return formatRelativeDay(ms, "今天", "昨天");
    }

    public static String formatFriendlyTime(long ms, boolean unstrictOnDays) {
        if(ms < 100000000000L) {
            ms *= 1000;
        }

        long currentTime = System.currentTimeMillis();
        Date today = new Date(currentTime);
        // Subtracts the local hours, minutes and seconds of now but keeps the millisecond part. At
        // 10:30:15.250 it removes 37815 s, giving 00:00:00.250 today.
        long todayTime = (currentTime - (today.getHours() * 60 * 60 + today.getMinutes() * 60 + today.getSeconds()) * 1000);

        // Future timestamps also take this branch.
        if (ms >= todayTime ) { //时间戳对应今天的日期
            if (unstrictOnDays)
            {
                return "今天";
            }
            else
            {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(ms);
                // HOUR is 12-hour (0 to 11) and pairs with the AM/PM label. Both parts are
                // zero-padded and HOUR 0 reads 12, e.g. 12:05 PM becomes "下午 12:05".
                int hour = cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
                int minute = cal.get(Calendar.MINUTE);
                String minuteStr = minute<10?"0"+String.valueOf(minute):String.valueOf(minute);
                String hourStr = hour<10?"0"+String.valueOf(hour):String.valueOf(hour);
                String str = cal.get(Calendar.AM_PM) == Calendar.PM ? "下午" :
                        "上午";
                return str + " " + hourStr + ":" + minuteStr;
            }
        }
        else if(ms >= todayTime-86400000)
        {
            // Reached for times in the 86400000 ms, one day, before todayTime.
            return "昨天";
        }
        else if (ms >= todayTime - 604800000)
        {
            // Covers the six days before yesterday: from 604800000 ms, seven days, before
            // todayTime up to the start of yesterday.
            return formatWeekday(ms);
        }
        else
        {
            // Older times print as year/month/day with zero-padded month and day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            String str = simpleDateFormat.format(new Date(ms));
            return str;
        }


    }

    /**
     * Shows the exact time of day for timestamps from today.
     */
    public static String formatFriendlyTime(long ms) {
        return formatFriendlyTime(ms, false);
    }

    /**
     * Same start-of-day logic as formatFriendlyTime, but with no weekday step: anything before
     * yesterday goes straight to the date.
     */
    public static String formatRelativeDay(long ms, String todayDisplayString, String yesterdayDisplayString) {
        if(ms < 100000000000L) {
            ms *= 1000;
        }

        long currentTime = System.currentTimeMillis();
        Date today = new Date(currentTime);
        long todayTime = (currentTime - (today.getHours() * 60 * 60 + today.getMinutes() * 60 + today.getSeconds()) * 1000);

        if (ms >= todayTime) {
            return todayDisplayString;
        }
        else if(ms >= todayTime-86400000)
        {
            return yesterdayDisplayString;
        }
        else
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            String str = simpleDateFormat.format(new Date(ms));
            return str;
        }
    }

    /**
     * Integer division drops the sub-second part, e.g. 1999 ms becomes 1 s and prints "1秒".
     */
    public static String formatDurationMillis(long millis) {
        return formatDuration(millis / 1000);
    }

    /**
     * Examples: 3725 gives h=1, leftSecond=125, m=2, s=5, printing "1小时2分5"; 125 prints "2分" with
     * the seconds dropped; 45 prints "45秒". Under an hour, seconds appear only when the minutes
     * are zero.
     */
    public static String formatDuration(long second) {
        int h = 0;
        int m = 0;
        long s = 0;

        if(second >= 60*60) {
            h = (int) (second / (60*60));
        }

        long leftSecond = second % (60*60);
        if(leftSecond >= 60) {
            m = (int) (leftSecond / 60);
        }
        s = leftSecond % 60;

        String sString = String.valueOf(s);
        String mString = String.valueOf(m);
        String hString = String.valueOf(h);

        if(h > 0) {
            return hString+"小时"+mString+"分"+sString;
        }
        else {
            if(m > 0) {
                return mString+"分";
            }
            else {
                return sString+"秒";
            }
        }
    }

    public static String formatWeekday(long ms) {

        String Week = "星期";

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so case 1 appends 日 and cases 2 to
        // 7 append the numerals one to six.
        int wek = c.get(Calendar.DAY_OF_WEEK);

        switch (wek) {
            case 1:
                Week += "日";
                break;
            case 2:
                Week += "一";
                break;
            case 3:
                Week += "二";
                break;
            case 4:
                Week += "三";
                break;
            case 5:
                Week += "四";
                break;
            case 6:
                Week += "五";
                break;
            case 7:
                Week += "六";
                break;
        }

        return Week;

    }

    /**
     * 判断是否后天
     */
    public static boolean isDayAfterTomorrow(long time) {
        // Both calendars use the default zone; the day-of-year difference must equal
        // DAY_OFFSET_AFTER_TOMORROW, e.g. target day 102 against today's day 100 in the same year.
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis()));

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(new Date(time));

        if((targetCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && targetCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR)
                == DAY_OFFSET_AFTER_TOMORROW)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 判断是否明天
     */
    public static boolean isTomorrow(long time) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis()));

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(new Date(time));

        if((targetCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && targetCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR)
                == DAY_OFFSET_TOMORROW)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 判断是否昨天
     */
    public static boolean isYesterday(long time) {
        // Same comparison as isDayAfterTomorrow, with a difference of -1: target day 99 matches
        // today's day 100.
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis()));

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(new Date(time));

        if (targetCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && targetCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR)
                == DAY_OFFSET_PREVIOUS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否今天
     */
    public static boolean isToday(long time) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis()));

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(new Date(time));

        if((targetCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && targetCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR)
                == 0)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 判断是否同一年
     */
    public static boolean isSameYear(long time) {
        Calendar nowCalendar = Calendar.getInstance();
        int nowYear = nowCalendar.get(Calendar.YEAR);
        // setTime overwrites the current time in this calendar, so nowYear must be read first.
        nowCalendar.setTime(new Date(time));
        int targetYear = nowCalendar.get(Calendar.YEAR);
        if(targetYear == nowYear){
            return true;
        }
        return false;
    }

    /**
     * 判断是否同一周
     */
    public static boolean isSameWeek(long time) {
        Calendar nowCalendar = Calendar.getInstance();
        // Compares week numbers, and requires the two times to be less than 7 days apart so the
        // same week number in another year does not match.
        int nowWeek = nowCalendar.get(Calendar.WEEK_OF_YEAR);
        long nowMillis = nowCalendar.getTimeInMillis();
        nowCalendar.setTime(new Date(time));
        int targetWeek = nowCalendar.get(Calendar.WEEK_OF_YEAR);
        if(targetWeek == nowWeek && Math.abs(time - nowMillis) < 7 * DAY_IN_MILLIS){
            return true;
        }
        return false;
    }

    /**
     * 判断当前时间是否在时间段内
     */
    public static boolean isTimeInRange(String beginTime,String endTime) {

        // All three values are parsed as HH:mm, and the current time is formatted and parsed the
        // same way, so only time of day is compared. Example: with 09:00 to 18:00, 12:30 is inside
        // but 09:00 itself is not.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

        Date beginDate = null;
        Date endDate = null;
        Date nowDate = null;
        try
        {
            //通过日期格式的parse（）方法，将String类型转为date类型
            beginDate = simpleDateFormat.parse(beginTime);
            endDate = simpleDateFormat.parse(endTime);
            nowDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        //判断当前时间是否在指定时间内
        return isBetween(nowDate,beginDate,endDate);
    }

    /**
     * Both ends are excluded, and begin must precede end for any date to match.
     */
    public static boolean isBetween(Date date, Date begin, Date end)
    {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(date);

        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTime(begin);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(end);

        return nowCalendar.after(beginCalendar) && nowCalendar.before(endCalendar);
    }

    /**
     * Local day index since the epoch. In a zone at UTC+8, 57600000 ms (16:00 UTC) plus 28800000
     * gives 86400000, which is day 1.
     */
    public static long toEpochDay(long ms) {
        return (ms+TimeZone.getDefault().getOffset(ms)) / DAY_IN_MILLIS;
    }

}
