package com.valvirex.vulture.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Private cloud mode: the video-call client talks to a server of the customer's own instead of
 * the public service. The mode is on while a private cloud address is stored.
 */
public final class PrivateCloudUtils {

    private static final String PREFS = "private_cloud";
    private static final String KEY_ADDRESS = "address";

    private PrivateCloudUtils() {
    }

    public static boolean isPrivateCloudMode() {
        return !TextUtils.isEmpty(getPrivateCloudAddress());
    }

    /** The stored private cloud host, or null (also before the context is set). */
    public static String getPrivateCloudAddress() {
        Context context = ContextUtil.getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return preferences.getString(KEY_ADDRESS, null);
    }
}
