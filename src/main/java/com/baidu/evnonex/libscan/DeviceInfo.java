/*
 * Holder for a discovered device. Address, port (-1 until set) and protocol fields are public and
 * mutable, while the device and client ids are fixed at construction.
 */
package com.baidu.evnonex.libscan;

public class DeviceInfo {
    public String ip;
    public String mac;
    public int port = -1;
    public String appId;
    public byte version;
    public byte encryptionMode;

    private String deviceId;
    private String clientId;

    public DeviceInfo(String deviceId, String clientId) {
        this.deviceId = deviceId;
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
