/*
 * Counts started activities in a static atomic counter shared by the whole process to detect
 * foreground changes. The first start posts GlobalEnterBackgroundEvent(true) on the default
 * EventBus, and a stop that brings the count back to zero posts false. activityStart and
 * activityStop must be called in pairs, or the count drifts.
 */
package com.obvovik;

import android.app.Activity;
import android.log.LoggerFactoryXY;

import com.valvirex.vulture.event.GlobalEnterBackgroundEvent;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class GlobalUtils {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("GlobalUtils");

    private static AtomicInteger activityStartCount = new AtomicInteger();

    /**
     * Returns the count after the increment, which is 1 only on the move into the foreground.
     */
    public static int activityStart(Activity activity) {
        int startCount = activityStartCount.incrementAndGet();
        if (startCount == 1) {
            LOGGER.info("Enter Foreground");
            EventBus.getDefault().post(new GlobalEnterBackgroundEvent(true));
        }
        return startCount;
    }

    public static void activityStop(Activity activity) {
        int startCount = activityStartCount.get();
        // The check for a positive count keeps a stop without a matching start from taking the
        // count below zero.
        if(startCount > 0 && activityStartCount.decrementAndGet() == 0){
            LOGGER.info("Exit Foreground");
            EventBus.getDefault().post(new GlobalEnterBackgroundEvent(false));
        }
    }

    /**
     * True while at least one counted start has not yet been matched by a stop.
     */
    public static boolean isForeground() {
        int startCount = activityStartCount.get();
        LOGGER.info("isForeground activityCount=" + startCount);
        return startCount > 0;
    }
}
