/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.info;

/** Device network identity; the stand-in collects none of it. */
public class NetworkInfo2 {
    public static String getImei() {
        return "";
    }

    /** 0 = Android. */
    public static int getPlatform() {
        return 0;
    }

    public static String getMacAddress() {
        return "";
    }

    public static String getIpAddress() {
        return "";
    }
}
