package com.jalvozo.tools;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the phone.
 */
public class SystemTool {

    /** The phone's Android ID, or "" when it can't be read. */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
