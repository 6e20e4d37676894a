package com.baidu.dueros.wifi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Wi-Fi helpers of the device configuration.
 */
public class WifiUtils {

    /** When the last BLE configuration link was closed (ms since the epoch); 0 if never. */
    public static long LAST_STOP_TIME = 0;

    /** The SSID in double quotes, as WifiConfiguration and WifiInfo hold it. */
    public static String addQoutes(String s) {
        return "\"" + s + "\"";
    }

    /** True when the active network is Wi-Fi and connected. */
    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
