/* Stand-in for the Baidu ad SDK's deep-link stay-time record (com.baidu.nadcore.business.dlink.statytime
 * .AdDeepLinkStayTime, not in the first commit): when an ad opened another app by deep link (time and the ad's ext),
 * from which activity the app left, and the flags of an early return, kept in the app's preferences. The SDK's ad
 * log server is not here: a stay time or transition report is written to the log, and a reported stay clears the
 * record. */
package com.baidu.nadcore.business.dlink.statytime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.nadcore.core.AdRuntime;

public final class AdDeepLinkStayTime {
    private static final String TAG = "AdDeepLinkStayTime";
    private static final String PREFS = "nad_deeplink_stay_time";
    private static final String KEY_OPEN_TIME = "open_time";
    private static final String KEY_EXT = "ext";
    private static final String KEY_SOURCE_ACTIVITY = "source_activity";
    private static final String KEY_RETURN_BEFORE_THRESHOLD = "return_before_threshold";
    private static final String KEY_NO_TRANS_ON_COLD_BOOT = "no_trans_on_cold_boot";
    /** A stay shorter than this (ms) is an early return: no transition is reported for it. */
    private static final long TRANS_TIME_MS = 5000L;

    private AdDeepLinkStayTime() {
    }

    private static SharedPreferences prefs() {
        return AdRuntime.applicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean hasADeepLinkOpen() {
        return readDeepLinkOpenTime() > 0;
    }

    public static void resetAll() {
        prefs().edit().clear().apply();
    }

    public static String readDeepLinkExt() {
        return prefs().getString(KEY_EXT, "");
    }

    public static long readDeepLinkOpenTime() {
        return prefs().getLong(KEY_OPEN_TIME, 0L);
    }

    public static long getTransTime() {
        return TRANS_TIME_MS;
    }

    public static void saveReturnBeforeThreshold() {
        prefs().edit().putBoolean(KEY_RETURN_BEFORE_THRESHOLD, true).apply();
    }

    public static boolean noNeedPostStayTransOnColdBoot() {
        return prefs().getBoolean(KEY_NO_TRANS_ON_COLD_BOOT, false);
    }

    public static void saveNoNeedPostStayTransOnColdBoot() {
        prefs().edit().putBoolean(KEY_NO_TRANS_ON_COLD_BOOT, true).apply();
    }

    public static void saveDeepLinkSourceActivity(Activity activity) {
        prefs().edit().putString(KEY_SOURCE_ACTIVITY, activity.getLocalClassName()).apply();
    }

    public static String readDeepLinkSourceActivity() {
        return prefs().getString(KEY_SOURCE_ACTIVITY, "");
    }

    /** The user stayed past the threshold in the opened app, then came back by a cold boot. */
    public static void postDeepLinkStayTrans(long openTime, long coldBootTime, String ext) {
        Log.i(TAG, "stay trans: " + (coldBootTime - openTime) + " ms, ext " + ext);
    }

    /** The user came back (type boot_from_cold or boot_from_background): the stay is reported and the record ends. */
    public static void postDeepLinkStayTime(long openTime, String type, long backTime, String ext) {
        boolean early = prefs().getBoolean(KEY_RETURN_BEFORE_THRESHOLD, false);
        Log.i(TAG, "stay time " + type + ": " + (backTime - openTime) + " ms" + (early ? " (early return)" : "")
                + ", ext " + ext);
        resetAll();
    }
}
