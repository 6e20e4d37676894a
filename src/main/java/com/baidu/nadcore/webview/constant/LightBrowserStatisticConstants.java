/*
 * Field names for light browser page statistics, from f1 to f7 and f14 to f22. Each constant's
 * value is its own lowercase name.
 */
package com.baidu.nadcore.webview.constant;

/**
 * 小浏览器页面统计相关常量值
 */
public class LightBrowserStatisticConstants {
    public static final String F1 = "f1";
    public static final String F2 = "f2";
    public static final String F3 = "f3";
    public static final String F4 = "f4";
    public static final String F5 = "f5";
    public static final String F6 = "f6";
    public static final String F7 = "f7";

    public static final String F14 = "f14";
    public static final String F15 = "f15";
    public static final String F16 = "f16";
    public static final String F17 = "f17";
    public static final String F18 = "f18";
    public static final String F19 = "f19";
    public static final String F20 = "f20";
    public static final String F21 = "f21";
    public static final String F22 = "f22";
}
