package com.baidu.duer.superapp.device.event;

/**
 * Posted when the user unbinds an earphone from its settings page; carries the device's connect MAC.
 */
public class DeviceUnbindEvent {
    private final String mac;

    public DeviceUnbindEvent(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
