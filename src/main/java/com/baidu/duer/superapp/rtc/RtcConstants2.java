/*
 * Holds thirteen deprecated public string constants, keyA through keyM, grouped under a comment
 * that labels them RTC appSecret values.
 */
package com.baidu.duer.superapp.rtc;

/**
 * RTC appSecret 常量
 */

@Deprecated
public class RtcConstants2 {
    /**
     * Each value is a compile-time constant, so Java inlines it into any class that reads it, and
     * a changed value only takes effect once those callers are recompiled.
     */
    public static final String keyA = "YOUR_RTC_APP_SECRET_A";
    public static final String keyB = "YOUR_RTC_APP_SECRET_B";
    public static final String keyC = "YOUR_RTC_APP_SECRET_C";
    public static final String keyD = "YOUR_RTC_APP_SECRET_D";
    public static final String keyE = "YOUR_RTC_APP_SECRET_E";
    public static final String keyF = "YOUR_RTC_APP_SECRET_F";
    public static final String keyG = "YOUR_RTC_APP_SECRET_G";
    public static final String keyH = "YOUR_RTC_APP_SECRET_H";
    public static final String keyI = "YOUR_RTC_APP_SECRET_I";
    public static final String keyJ = "YOUR_RTC_APP_SECRET_J";
    public static final String keyK = "YOUR_RTC_APP_SECRET_K";
    public static final String keyL = "YOUR_RTC_APP_SECRET_L";
    public static final String keyM = "YOUR_RTC_APP_SECRET_M";
}
