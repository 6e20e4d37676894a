/* Stand-in for Baidu's common device-id library (com.baidu.android.common.util): a stable id for this install,
 * made once from the Android id and kept in the app's preferences. */
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceId {
    private static final String PREFS = "baidu_device_id";
    private static final String KEY = "cuid";

    private DeviceId() {
    }

    public static synchronized String getCUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cuid = prefs.getString(KEY, null);
        if (cuid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = (androidId == null ? "" : androidId) + context.getPackageName();
            cuid = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase() + "|0";
            prefs.edit().putString(KEY, cuid).apply();
        }
        return cuid;
    }

    public static String getDeviceID(Context context) {
        String cuid = getCUID(context);
        int bar = cuid.indexOf('|');
        return bar > 0 ? cuid.substring(0, bar) : cuid;
    }
}
