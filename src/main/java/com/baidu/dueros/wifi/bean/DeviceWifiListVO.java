package com.baidu.dueros.wifi.bean;

import java.util.List;
import java.util.Set;

/**
 * The Wi-Fi networks a device sees, handed to IConfig's listener: secured, open, and joined before.
 */
public class DeviceWifiListVO {
    private Set<String> wifiSet;
    private Set<String> openWifiSet;
    private List<ConnectedWifiVO> connectedWifiList;

    public Set<String> getWifiSet() {
        return wifiSet;
    }

    public void setWifiSet(Set<String> wifiSet) {
        this.wifiSet = wifiSet;
    }

    public Set<String> getOpenWifiSet() {
        return openWifiSet;
    }

    public void setOpenWifiSet(Set<String> openWifiSet) {
        this.openWifiSet = openWifiSet;
    }

    public List<ConnectedWifiVO> getConnectedWifiList() {
        return connectedWifiList;
    }

    public void setConnectedWifiList(List<ConnectedWifiVO> connectedWifiList) {
        this.connectedWifiList = connectedWifiList;
    }
}
