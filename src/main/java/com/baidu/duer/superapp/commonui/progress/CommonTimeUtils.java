/*
 * Formats a media position in milliseconds as a clock string.
 */
package com.baidu.duer.superapp.commonui.progress;

import android.text.TextUtils;

/**
 * @description duer-superapp通用标准时间工具
 */

public class CommonTimeUtils {

    public static String convertTime(long mediaPosition) {
        // Integer division drops leftover milliseconds. For example, 3,725,999 ms becomes 3725 s,
        // which splits into 1 hour, 2 minutes and 5 seconds and gives 01:02:05.
        long mm = mediaPosition / 1000;
        String timeStr;
        int hourNum;
        int minNum;
        int secNum;
        if (mm >= 3600) {
            hourNum = (int) (mm / 3600);
        } else {
            hourNum = 0;
        }
        mm = mm % 3600;
        if (mm >= 60) {
            minNum = (int) (mm / 60);
        } else {
            minNum = 0;
        }
        mm = mm % 60;
        secNum = (int) mm;
        String secStr;
        String minStr;
        String hourStr = null;
        if (secNum < 10) {
            secStr = "0" + String.valueOf(secNum);
        } else {
            secStr = String.valueOf(secNum);
        }
        if (minNum < 10) {
            minStr = "0" + String.valueOf(minNum);
        } else {
            minStr = String.valueOf(minNum);
        }
        if (hourNum > 0) {
            if (hourNum < 10) {
                hourStr = "0" + String.valueOf(hourNum);
            } else {
                hourStr = String.valueOf(hourNum);
            }
        }
        // The hour part appears only from one hour on, so 65,000 ms gives 01:05. Minutes and
        // seconds are always two digits, and hours at least two.
        if (TextUtils.isEmpty(hourStr)) {
            timeStr = minStr + ":" + secStr;
        } else {
            timeStr = hourStr + ":" + minStr + ":" + secStr;
        }

        return timeStr;
    }

}
