package com.baidu.evnonex.common.utils;

/**
 * Thread helpers of the device-link SDK.
 */
public class ThreadUtils {

    /** Sleeps for the given milliseconds; an interrupt ends the sleep early and keeps the flag set. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
