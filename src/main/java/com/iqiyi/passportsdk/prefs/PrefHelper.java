/*
 * Static wrappers over Android SharedPreferences that read and write single typed values. Every
 * getter, putter, remove and listener call goes through the one-argument getSharedPreferences.
 * That method passes a null name to the two-argument version, so they all share the one
 * preferences file that the name check picks. Writes use commit, so each put or remove persists
 * synchronously on the calling thread before returning.
 */
package com.iqiyi.passportsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.Set;

public class PrefHelper {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getSharedPreferences(context).getFloat(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSharedPreferences(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSharedPreferences(context).getLong(key, defValue);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, null);
    }

    /**
     * Chooses the file. When PsdkUtils.isEmpty reports the name empty, the app's default
     * preferences are returned; otherwise a MODE_PRIVATE file of that name is used.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return PsdkUtils.isEmpty(name) ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defValue) {
        return getSharedPreferences(context).getStringSet(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // Each put opens a fresh editor and commits it alone, so writing several keys costs one
        // synchronous write per key. The boolean result of commit is not passed back to the
        // caller.
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value) {
        getSharedPreferences(context).edit().putFloat(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        getSharedPreferences(context).edit().putStringSet(key, value).commit();
    }

    /**
     * SharedPreferences holds registered listeners weakly, so the caller must keep its own
     * reference or the listener can stop firing after garbage collection.
     */
    public static void registerOnSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void remove(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).commit();
    }

    public static void unregisterOnSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

}
