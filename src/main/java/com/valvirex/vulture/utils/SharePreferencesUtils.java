/*
 * Reads and writes single private SharedPreferences values whose keys are scoped to the logged-in
 * user. Both methods append the user id from ServiceGetter to the key and fall back to the bare
 * key if getting that id throws. Each picks the typed getter or putter from the runtime class of
 * the value passed in, and only Integer, String, Float, Long and Boolean are handled.
 */
package com.valvirex.vulture.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvirex.vulture.manager.ServiceGetter;

public class SharePreferencesUtils {

    public static Object getSharePreferences(String settingName, String key, Object defaultValue) {
        Context context = ContextUtil.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(settingName, Context.MODE_PRIVATE);

        try {
            // With key "volume" and user id 42 the key becomes "volume42"; if this lookup throws,
            // the exception is swallowed and the key stays "volume".
            key += ServiceGetter.get().getLoginUser().getId();
        } catch (Exception e) {
        }

        // defaultValue chooses only the type: a missing key yields 0, "", 0.0, 0L or false, never
        // defaultValue itself, and any other type returns null. A key stored under a different
        // type makes the typed getter throw ClassCastException.
        return defaultValue instanceof Integer ?
                Integer.valueOf(sharedPreferences.getInt(key, 0)) :
                (defaultValue instanceof String ?
                        sharedPreferences.getString(key, "") :
                        (defaultValue instanceof Float ?
                                Float.valueOf(sharedPreferences.getFloat(key, 0.0F)) :
                                (defaultValue instanceof Long ?
                                        Long.valueOf(sharedPreferences.getLong(key, 0L)) :
                                        (defaultValue instanceof Boolean ?
                                                Boolean.valueOf(sharedPreferences.getBoolean(key, false)) :
                                                null))));
    }

    public static void setSharePreferences(String settingName, String key, Object defaultValue) {
        try {
            key += ServiceGetter.get().getLoginUser().getId();
        } catch (Exception e) {
        }

        Context context = ContextUtil.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(settingName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // An unhandled type writes nothing, but commit still runs.
        if(defaultValue instanceof Integer) {
            editor.putInt(key, ((Integer)defaultValue).intValue());
        } else if(defaultValue instanceof String) {
            editor.putString(key, (String)defaultValue);
        } else if(defaultValue instanceof Float) {
            editor.putFloat(key, ((Float)defaultValue).floatValue());
        } else if(defaultValue instanceof Long) {
            editor.putLong(key, ((Long)defaultValue).longValue());
        } else if(defaultValue instanceof Boolean) {
            editor.putBoolean(key, ((Boolean)defaultValue).booleanValue());
        }

        // commit writes synchronously and returns whether it succeeded, and that result is not
        // used here.
        editor.commit();
    }
}
