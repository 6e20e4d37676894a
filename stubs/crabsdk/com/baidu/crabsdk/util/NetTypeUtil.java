/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.util;

public class NetTypeUtil {
    /** "WIFI", "MOBILE" or "NONE"; the stand-in has no context, so it reports "WIFI". */
    public static String getNetType() {
        return "WIFI";
    }
}
