/*
 * Debounces clicks with one static timestamp shared by every caller. A call returns true when the
 * previous call was less than the threshold ago (500 ms by default), and each call resets the
 * timestamp.
 */
package com.baidu.evnonex.common.utils;

public class ClickUtil {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    public static boolean isFastDoubleClick(int time) {
        long time2 = System.currentTimeMillis();
        long timeD = time2 - lastClickTime;
        if (0 < timeD && timeD < time) {
            lastClickTime = time2;
            return true;
        }
        lastClickTime = time2;
        return false;
    }
}
