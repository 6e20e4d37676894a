package com.baidu.dueros.wifi.bean;

/**
 * A Wi-Fi network the device has joined before, as the device lists it (ssid Base64-encoded on
 * the wire, decoded by Config).
 */
public class ConnectedWifiVO {
    private String ssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
