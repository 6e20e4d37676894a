/*
 * Global switch-controlled null check that throws an Error rather than an exception, so ordinary
 * catch (Exception) blocks do not intercept it.
 */
package com.baidu.crabsdk.netmonitor;

public final class Asserts {
    public static boolean enabled = true;

    public static void assertNotNull(Object value) {
        if (!enabled) {
            return;
        }
        if (value == null) {
            throw new Error("Not null assertion failed");
        }
    }
}
