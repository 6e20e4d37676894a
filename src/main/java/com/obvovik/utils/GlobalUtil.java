/*
 * Tracks how many activities are started with a shared atomic counter, and the app counts as
 * foreground while that counter is above zero. Each activityStart should be matched by one
 * activityStop.
 */
package com.obvovik.utils;

import android.app.Activity;

import com.obvovik.log.LoggerFactory;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public class GlobalUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger("GlobalUtils");

    public static final String GLOBAL_ENTER_FOREGROUND_BACKGROUND = "global_enter_background";

    private static AtomicInteger activityStartCount = new AtomicInteger();


    public static int activityStart(Activity activity) {
        int count = activityStartCount.incrementAndGet();
        // Only the first started activity, moving the count from 0 to 1, logs the foreground
        // entry.
        if (count == 1) {
            LOGGER.info("Enter Foreground");
        }
        return count;
    }

    public static void activityStop(Activity activity) {
        // Skips decrementing at zero, so an unmatched stop cannot push the count negative.
        if (activityStartCount.get() > 0) {
            int count = activityStartCount.decrementAndGet();
            if (count == 0) {
                LOGGER.info("Exit Foreground");
            }
        }

    }


    public static boolean isForeground() {
        int activityCount = activityStartCount.get();
        LOGGER.info("isForeground activityCount="+activityCount);
        return activityCount>0;
    }

}
