package com.baidu.dueros.libopenapi.bean.smarthome;

import java.util.List;

/**
 * Smart-home devices of the current user.
 */
public class DeviceListResponse {
    private List<Device> devices;

    public static class Device {
        private String deviceId;
        private String name;
        private String type;

        public String getDeviceId() {
            return deviceId;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    public List<Device> getDevices() {
        return devices;
    }
}
