package com.baidu.dueros.libopenapi.bean.smarthome;

/**
 * Removes a smart-home device (smartHomeDeviceId) bound through the device with this CUID.
 */
public class RemoveDeviceRequest {
    private String smartHomeDeviceId;
    private String deviceId;
    private String os = "android";

    public String getSmartHomeDeviceId() {
        return smartHomeDeviceId;
    }

    public void setSmartHomeDeviceId(String smartHomeDeviceId) {
        this.smartHomeDeviceId = smartHomeDeviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
