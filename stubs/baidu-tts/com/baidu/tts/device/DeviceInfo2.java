/* Stand-in for the Baidu TTS SDK (com.baidu.tts): no native engine here; plain behaviour that lets the app's code run. */
package com.baidu.tts.device;

import android.content.Context;
import android.os.Build;

public class DeviceInfo2 {

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "#" + Build.MODEL + "#" + Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return "3.0.0";
    }
}
