/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): its string helpers. */
package com.iqiyi.passportsdk.utils;

public final class PsdkUtils {
    private PsdkUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /** Codes by which the server says the sign-in is no longer valid. */
    public static boolean isLogoutCode(String code) {
        return "P00001".equals(code) || "P00100".equals(code) || "P00101".equals(code);
    }
}
