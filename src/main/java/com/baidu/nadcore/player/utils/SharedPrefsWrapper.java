package com.baidu.nadcore.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.nadcore.core.AdRuntime;

/**
 * Typed reads and writes on one preferences file of the host application; an empty name is the
 * application's default preferences file.
 */
public class SharedPrefsWrapper {
    private final String mName;
    private SharedPreferences mPrefs;

    public SharedPrefsWrapper(String name) {
        mName = name;
    }

    private SharedPreferences prefs() {
        if (mPrefs == null) {
            Context context = AdRuntime.applicationContext();
            String name = TextUtils.isEmpty(mName) ? context.getPackageName() + "_preferences" : mName;
            mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return mPrefs;
    }

    public SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }
}
