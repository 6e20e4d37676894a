/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech.utils;

import android.content.Context;
import android.provider.Settings;

public class Policy {

    /** The device's id as the SDK reports it (ANDROID_ID here). */
    public static String uid(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
