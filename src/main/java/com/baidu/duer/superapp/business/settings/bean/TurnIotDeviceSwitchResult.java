/*
 * Parsed reply of the call that switches an IoT device: status and msg, then resources whose
 * payloads carry the device data after the change.
 */
package com.baidu.duer.superapp.business.settings.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 开关设备api，IOT设备接口返回bean
 */
public class TurnIotDeviceSwitchResult implements Serializable {
    public String msg;
    public int status;
    public Payload payload;

    public static class Payload implements Serializable {
        public List<Resources> resources;
    }

    public static class Resources implements Serializable {
        public DevicePayload payload;
    }

    public static class DevicePayload implements Serializable {
        public IotDeviceBean applianceData;
    }
}
