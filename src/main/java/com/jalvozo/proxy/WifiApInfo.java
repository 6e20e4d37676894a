package com.jalvozo.proxy;

import android.net.wifi.ScanResult;

/**
 * One Wi-Fi access point as the configuration proxies show it.
 */
public class WifiApInfo {
    public String ssid;
    public String bssid;
    public boolean connected;
    public boolean encrypted;
    public int rssi;
    /** 0..99 */
    public int signalLevel;
    public int channel;
    public String capabilities;
    public ScanResult scanResult;
    /** True when the access point may carry a speaker's configuration (open 2.4 GHz, not the device's own). */
    public boolean jalvozo;

    @Override
    public String toString() {
        return "WifiApInfo{ssid='" + ssid + "', bssid='" + bssid + "', connected=" + connected
                + ", encrypted=" + encrypted + ", rssi=" + rssi + ", channel=" + channel + '}';
    }
}
