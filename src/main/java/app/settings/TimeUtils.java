/*
 * Static helpers for detecting rapid repeated taps and for building and converting clock-time
 * strings. checkMultiClick keeps a shared sliding window of recent tap times in static state, so
 * all callers share one counter. buildTimeSlots produces evenly spaced "H:mm" labels between two
 * times, and the two converters switch between 12-hour and 24-hour text. The converters and slot
 * builder drop a single leading zero from the hour. The default commute JSON gives an 8:00
 * arrival, an 18:00 off-duty time and Monday to Friday.
 */
package app.settings;

import android.os.SystemClock;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import logging.Logger2;

public class TimeUtils {

    public static final int MAX_CLICK_COUNT = 10;
    public static final long CLICK_INTERVAL_MS = 3000L;

    /**
     * Sliding window of the last ten tap times, oldest first; zeros mean unused slots.
     */
    public static long[] clickTimes = new long[MAX_CLICK_COUNT];


    /**
     * 默认通勤时间
     */
    public static final String DEFAULT_COMMUTE_JSON = "{\"data\":{\"arrivalTime\":{\"hour\":8,\"minute\":0},\"offDutyTime\":{\"hour\":18,\"minute\":0},\"weekly\":[\"MO\",\"TU\",\"WE\",\"TH\",\"FR\"]}}";


    public interface ClickCallback {
        void onClick();
    }

    /**
     * Example: taps at uptimes 50000, 50200, … 51800 fill the window, then 50000 >= 51800 − 3000 =
     * 48800, so the callback runs. The array is then cleared, so the next trigger needs ten fresh
     * taps.
     */
    public static void checkMultiClick(ClickCallback callback) {

        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //实现左移，然后最后一个位置更新距离开机的时间，如果第一个时间不早于当前时间前3000ms,
        //即为十次连击
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - CLICK_INTERVAL_MS)) {
            clickTimes = new long[MAX_CLICK_COUNT];//重新初始化数组

            if (callback != null) {
                callback.onClick();
            }
        }
    }


    /**
     * 在给定起始时间，均分，构造出可选时间
     *
     * @param beginTimeHH     起始时间
     * @param endTimeHH       截止时间
     * @param intervalMinutes 间隔分钟数
     * @return 可选时间列表
     */
    public static ArrayList<String> buildTimeSlots(String beginTimeHH, String endTimeHH, int intervalMinutes) throws ParseException {
        String splitPattern = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(splitPattern);
        // Throws ParseException for text that does not match "HH:mm"; a begin time after the end
        // time yields an empty list.
        Date minTime = sdf.parse(beginTimeHH);
        Date maxTime = sdf.parse(endTimeHH);
        ArrayList<String> items = new ArrayList<>();
        // intervalMinutes must be positive; with zero or negative steps the current time never
        // passes the end and the loop does not stop.
        while (minTime.getTime() <= maxTime.getTime()) {
            String value = sdf.format(minTime);
            if (value.startsWith("0")) {
                value = value.substring(1, value.length());
            }
            items.add(value);
            Calendar cd = Calendar.getInstance();
            cd.setTime(minTime);
            cd.add(Calendar.MINUTE, intervalMinutes);
            // When the next step would pass the end, the end time itself is appended unless it was
            // just added. Example: "08:00" to "09:00" every 25 minutes gives 8:00, 8:25, 8:50,
            // then 9:00.
            if (cd.getTime().getTime() > maxTime.getTime()) {
                if (!minTime.equals(maxTime)) {
                    String endTime = sdf.format(maxTime);
                    if (endTime.startsWith("0")) {
                        endTime = endTime.substring(1, endTime.length());
                    }
                    items.add(endTime);
                }
                minTime = cd.getTime();
            } else
                minTime = cd.getTime();
        }
        return items;
    }

    /**
     * 12小时转24小时制
     */
    public static String toTwentyFourHour(String twelveHour) {
        if (TextUtils.isEmpty(twelveHour)) {
            return null;
        }
        SimpleDateFormat twelve = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat twentyFour = new SimpleDateFormat("HH:mm");
        String ret = null;
        try {
            // Always parses the input as afternoon, so "3:15" becomes "15:15" and "12:30" stays
            // "12:30"; empty input or any parse failure gives null.
            ret = twentyFour.format(twelve.parse(twelveHour + " PM"));
        } catch (Exception e) {
            Logger2.logError(e, "get exception here");
        }
        return ret;
    }

    /**
     * 24小时转12小时制
     */
    public static String toTwelveHour(String twentyFour) {
        if (TextUtils.isEmpty(twentyFour)) {
            return null;
        }
        SimpleDateFormat twentyFourHour = new SimpleDateFormat("HH:mm");
        SimpleDateFormat twelveHour = new SimpleDateFormat("hh:mm a");
        String ret = null;
        try {
            // Example: "15:15" formats as "03:15 PM" and loses the leading zero to become "3:15
            // PM"; empty input or any parse failure gives null.
            ret = twelveHour.format(twentyFourHour.parse(twentyFour));
            if (ret.startsWith("0")) {
                ret = ret.substring(1, ret.length());
            }
        } catch (Exception e) {
            Logger2.logError(e, "get exception here");
        }
        return ret;
    }
}
