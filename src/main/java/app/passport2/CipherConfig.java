/*
 * Keeps one shared integer setting, CipherCompatible, in a private SharedPreferences file, reached
 * through a lazily built singleton. The preferences are bound once, in the constructor, from
 * TvgLoginApp.context. If that context is null at that moment, prefs stays null for the life of
 * the instance: reads then return 1 and writes are dropped.
 */
package app.passport2;

import android.content.Context;
import android.content.SharedPreferences;

import tv.landerel.androidphone.tvgloginlib.TvgLoginApp;

/**
 * 加密兼容配置，保存在SharedPreferences中
 */
public final class CipherConfig {

    public SharedPreferences prefs;
    public static volatile CipherConfig instance;

    public CipherConfig() {
        Context context = TvgLoginApp.context;
        if (context != null) {
            prefs = context.getSharedPreferences("LandeRelPassportSdk", Context.MODE_PRIVATE);
        }
    }

    public static synchronized CipherConfig getInstance() {
        if (instance == null) {
            instance = new CipherConfig();
        }
        return instance;
    }

    /**
     * 是否兼容cipher方案
     */
    public int getCipherCompatible() {
        if (prefs != null) {
            // 1 is also the value returned when the key has never been written.
            return prefs.getInt("CipherCompatible", 1);
        }
        return 1;
    }

    public void setCipherCompatible(int compatible) {
        if (prefs != null) {
            prefs.edit().putInt("CipherCompatible", compatible).apply();
        }
    }

}
