package com.valvirex.vulture.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the skill store switch (the server's "app_skillstore_switch" config) in the app's preferences.
 */
public class BaiduDuerSkillStoreUtil {

    private static final String PREFS = "baidu_duer_skill_store";
    private static final String KEY_APP_SWITCH = "app_skillstore_switch";

    private static volatile BaiduDuerSkillStoreUtil sInstance;

    private final SharedPreferences mPreferences;

    private BaiduDuerSkillStoreUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static BaiduDuerSkillStoreUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BaiduDuerSkillStoreUtil.class) {
                if (sInstance == null) {
                    sInstance = new BaiduDuerSkillStoreUtil(context);
                }
            }
        }
        return sInstance;
    }

    public void updateBaiduDuerSkillStoreAppSwitch(boolean on) {
        mPreferences.edit().putBoolean(KEY_APP_SWITCH, on).apply();
    }
}
