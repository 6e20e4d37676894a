package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video-call code's general key-value store (one preferences file of the app). init(Context)
 * must run before any accessor. The put methods hand back the editor; callers commit it.
 */
public class SharedPreferencesUtil {

    public static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    private static final String FILE_SUFFIX = "_shared_preferences";

    private SharedPreferences preferences;

    private SharedPreferencesUtil() {
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName().concat(FILE_SUFFIX), Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value);
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return preferences.edit().putString(key, value);
    }
}
