package com.baidu.duer.dcs.util.micdetect;

import android.content.Context;

import com.baidu.duer.dcs.util.util.PreferenceUtil;

/**
 * The microphone detection counters, in their own preference file (one value a day).
 */
public class MicDetectSPUtil {
    private static final String SP_NAME = "dcs_mic_detect";

    public static void put(Context context, String key, Object value) {
        PreferenceUtil.put(context, SP_NAME, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return PreferenceUtil.get(context, SP_NAME, key, defaultValue);
    }

    public static void clearAll(Context context) {
        PreferenceUtil.clear(context, SP_NAME);
    }
}
