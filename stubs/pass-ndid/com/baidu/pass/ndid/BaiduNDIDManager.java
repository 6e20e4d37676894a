/* Stand-in for the Baidu pass NDID (device id) SDK: keeps the configuration; the NDID is derived from the device's ANDROID_ID. */
package com.baidu.pass.ndid;

import android.content.Context;
import android.provider.Settings;

public final class BaiduNDIDManager {
    private static BaiduNDIDConfig config;

    private BaiduNDIDManager() {
    }

    public static void setConfig(BaiduNDIDConfig ndidConfig) {
        config = ndidConfig;
    }

    public static String getNDID(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
