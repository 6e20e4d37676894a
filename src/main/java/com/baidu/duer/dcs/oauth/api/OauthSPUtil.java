package com.baidu.duer.dcs.oauth.api;

import android.content.Context;

import com.baidu.duer.dcs.util.util.PreferenceUtil;

/**
 * The login's stored values (access token, expiry, client id, cookies) in their own preference file.
 */
public class OauthSPUtil {
    public static final String SP_NAME = "oauth_config";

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
