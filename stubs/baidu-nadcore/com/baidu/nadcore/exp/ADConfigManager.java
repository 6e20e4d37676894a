/* Stand-in for the Baidu ad SDK's ad config store (com.baidu.nadcore.exp.ADConfigManager, not in the first commit):
 * the config the ad config server last sent, kept in the app's preferences as JSON, global keys under "global" and
 * each ad place's keys under "place"; a key it lacks answers the caller's default. The server is not here, so the
 * store holds what an earlier run kept, else nothing. */
package com.baidu.nadcore.exp;

import android.content.Context;

import org.json.JSONObject;

import com.baidu.nadcore.core.AdRuntime;

public final class ADConfigManager implements IExpInfo {
    private static final String PREFS = "nad_exp_config";
    private static final String KEY_CONFIG = "config";
    private static final ADConfigManager INSTANCE = new ADConfigManager();

    private ADConfigManager() {
    }

    public static ADConfigManager instance() {
        return INSTANCE;
    }

    private JSONObject config() {
        Context context = AdRuntime.applicationContext();
        String text = context == null ? null
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CONFIG, null);
        try {
            return text == null ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private JSONObject global() {
        JSONObject global = config().optJSONObject("global");
        return global == null ? new JSONObject() : global;
    }

    private JSONObject place(String place) {
        JSONObject places = config().optJSONObject("place");
        JSONObject one = places == null || place == null ? null : places.optJSONObject(place);
        return one == null ? new JSONObject() : one;
    }

    @Override
    public String getGlobalConfStr(String key, String defaultVal) {
        return global().optString(key, defaultVal);
    }

    @Override
    public int getGlobalConfInt(String key, int defaultVal) {
        return global().optInt(key, defaultVal);
    }

    @Override
    public long getGlobalConfLong(String key, long defaultVal) {
        return global().optLong(key, defaultVal);
    }

    @Override
    public double getGlobalConfDouble(String key, double defaultVal) {
        return global().optDouble(key, defaultVal);
    }

    @Override
    public String getPlaceConfStr(String key, String place, String defaultVal) {
        return place(place).optString(key, defaultVal);
    }

    @Override
    public int getPlaceConfInt(String key, String place, int defaultVal) {
        return place(place).optInt(key, defaultVal);
    }

    @Override
    public long getPlaceConfLong(String key, String place, long defaultVal) {
        return place(place).optLong(key, defaultVal);
    }

    @Override
    public double getPlaceConfDouble(String key, String place, double defaultVal) {
        return place(place).optDouble(key, defaultVal);
    }
}
