package com.jalvozo.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

/**
 * Network and Wi-Fi helpers of the speaker's Wi-Fi configuration.
 */
public class NetworkTool {
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Compares two SSIDs, ignoring the quotes WifiInfo puts around them. */
    public static boolean isSameSsid(String a, String b) {
        return a != null && b != null && unquote(a).equals(unquote(b));
    }

    private static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    /** Sends this process's traffic over the Wi-Fi network (a device hotspot has no internet). */
    public static boolean bindProcessToWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return cm.bindProcessToNetwork(network);
            }
        }
        return false;
    }

    public static int getScanResultSecurity(ScanResult result) {
        String cap = result.capabilities == null ? "" : result.capabilities;
        if (cap.contains("WEP")) return SECURITY_WEP;
        if (cap.contains("PSK")) return SECURITY_PSK;
        if (cap.contains("EAP")) return SECURITY_EAP;
        return SECURITY_NONE;
    }

    @SuppressWarnings("deprecation")
    public static int getConfigSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) return SECURITY_PSK;
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) return SECURITY_EAP;
        return config.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE;
    }

    /** A configuration for joining the scanned network with the given key. */
    @SuppressWarnings("deprecation")
    public static WifiConfiguration createWifiConfig(ScanResult result, String key) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + result.SSID + "\"";
        switch (getScanResultSecurity(result)) {
            case SECURITY_WEP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepKeys[0] = "\"" + key + "\"";
                config.wepTxKeyIndex = 0;
                break;
            case SECURITY_PSK:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.preSharedKey = "\"" + key + "\"";
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /** Maps an RSSI (-100..-55 dBm) onto 0..numLevels-1. */
    public static int calculateSignalLevel(int rssi, int numLevels) {
        final int min = -100;
        final int max = -55;
        if (rssi <= min) return 0;
        if (rssi >= max) return numLevels - 1;
        return (int) ((float) (rssi - min) * (numLevels - 1) / (max - min));
    }

    /** The Wi-Fi channel of the scanned network's frequency; 0 if unknown. */
    public static int getChannel(ScanResult result) {
        int f = result.frequency;
        if (f == 2484) return 14;
        if (f >= 2412 && f <= 2472) return (f - 2407) / 5;
        if (f >= 5170 && f <= 5825) return (f - 5000) / 5;
        return 0;
    }
}
