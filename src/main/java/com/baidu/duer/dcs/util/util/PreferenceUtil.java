package com.baidu.duer.dcs.util.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The voice SDK's own preferences: values are stored by their type and read back with the type of
 * the default given.
 */
public class PreferenceUtil {
    private static final String SP_NAME = "dcs_sdk_preference";
    /** Keys marking that a version's speech resources were copied out of the assets. */
    private static final String SPEECH_RES_COPY_PREFIX = "speech_res_copied_";

    protected PreferenceUtil() {
    }

    private static SharedPreferences sp(Context context) {
        return sp(context, SP_NAME);
    }

    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        put(context, SP_NAME, key, value);
    }

    /**
     * Stores the value in the preferences file named spName.
     */
    public static void put(Context context, String spName, String key, Object value) {
        SharedPreferences.Editor editor = sp(context, spName).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The stored value, of the default's type; the default when none is stored.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, SP_NAME, key, defaultValue);
    }

    /**
     * Reads from the preferences file named spName.
     */
    public static Object get(Context context, String spName, String key, Object defaultValue) {
        SharedPreferences sp = sp(context, spName);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        Object value = sp.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void remove(Context context, String spName, String key) {
        sp(context, spName).edit().remove(key).apply();
    }

    /**
     * Empties the preferences file named spName.
     */
    public static void clear(Context context, String spName) {
        sp(context, spName).edit().clear().apply();
    }

    /**
     * Drops the copy markers of other app versions, so this version copies its speech resources
     * afresh.
     */
    public static void clearHistoricVersionSpeechResCopyMarker(Context context) {
        if (context == null) {
            return;
        }
        String current = SPEECH_RES_COPY_PREFIX + DeviceUtil.getVersionName(context);
        SharedPreferences sp = sp(context);
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(SPEECH_RES_COPY_PREFIX) && !key.equals(current)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
