package com.baidu.dueros.libopenapi.bean.smarthome;

import com.baidu.evnonex.libopenapi.bean.smarthome.DeviceType;

/**
 * Query of the smart-home device list of the current user: the device's CUID, the type wanted
 * (ALL for every type) and the OS header.
 */
public class DeviceListRequest {
    private String deviceId;
    private DeviceType type;
    private String os = "android";

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
