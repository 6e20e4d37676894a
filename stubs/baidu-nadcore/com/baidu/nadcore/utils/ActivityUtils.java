/* Stand-in for the Baidu ad SDK's activity helper (com.baidu.nadcore.utils.ActivityUtils): starts an activity from
 * any context (a new task when the context is no activity); a start that fails is logged and answers false. */
package com.baidu.nadcore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w("ActivityUtils", "start failed: " + intent, e);
            return false;
        }
    }
}
