/*
 * Thin wrapper over a private preferences file named "KEY_APP" that holds boolean and int values.
 * init(context) must be called first on each instance, because every put and get throws
 * RuntimeException while mSp is null.
 */
package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * 保存数据
 */
public class SPUtils {

    public static final String KEY_IS_ARREADY_PUT_ON_CHANGE_NEMO_VIEW = "key_is_arready_put_on_change_nemo_view";
    private static final String KEY_SHARE_SP = "KEY_APP";
    private SharedPreferences mSp;

    public SharedPreferences init(@NonNull Context context) {
        // Replaces any earlier handle. The returned object lets callers use the same file
        // directly.
        mSp = context.getSharedPreferences(KEY_SHARE_SP, Context.MODE_PRIVATE);
        return mSp;
    }

    /**
     * 保存Boolean 类型数据到 SP中
     */
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        if (mSp == null) {
            throw new RuntimeException("SharedPreferencesUtil has not init");
        }
        // Returns the editor without saving it. The caller must call apply() or commit() on it, or
        // the value is lost; more puts can be chained on the same editor before that.
        return mSp.edit().putBoolean(key, value);
    }

    /**
     * 获取boolean值
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (mSp == null) {
            throw new RuntimeException("SharedPreferencesUtil has not init");
        }
        return mSp.getBoolean(key, defaultValue);
    }

    /**
     * 保存int 类型数据到 SP中
     */
    public SharedPreferences.Editor putInt(String key, int value) {
        if (mSp == null) {
            throw new RuntimeException("SharedPreferencesUtil has not init");
        }
        // Same rule as putBoolean: nothing is stored until the returned editor is applied or
        // committed.
        return mSp.edit().putInt(key, value);
    }

    /**
     * 获取int值
     */
    public int getIntValue(String key, int defaultValue) {
        if (mSp == null) {
            throw new RuntimeException("SharedPreferencesUtil has not init");
        }
        return mSp.getInt(key, defaultValue);
    }
}
