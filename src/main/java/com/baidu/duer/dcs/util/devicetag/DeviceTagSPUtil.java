package com.baidu.duer.dcs.util.devicetag;

import android.content.Context;

import com.baidu.duer.dcs.util.util.PreferenceUtil;

/**
 * The device tag the server gave, kept in the SDK's preferences; it goes on requests as a query
 * string.
 */
public class DeviceTagSPUtil {
    private static final String KEY_DEVICE_TAG = "dcs_device_tag";

    public static String getDeviceTagQueryString(Context context) {
        if (context == null) {
            return "";
        }
        return (String) PreferenceUtil.get(context, KEY_DEVICE_TAG, "");
    }

    public static void saveDeviceTagQueryString(Context context, String deviceTag) {
        if (context != null) {
            PreferenceUtil.put(context, KEY_DEVICE_TAG, deviceTag == null ? "" : deviceTag);
        }
    }
}
