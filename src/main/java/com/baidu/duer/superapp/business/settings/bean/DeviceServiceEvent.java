package com.baidu.duer.superapp.business.settings.bean;

import java.util.List;

/**
 * The current device's service list, posted sticky by SettingsManager.refreshDeviceServices; null
 * items when there is no current device.
 */
public class DeviceServiceEvent {
    private final List<DeviceServiceItem> items;

    public DeviceServiceEvent(List<DeviceServiceItem> items) {
        this.items = items;
    }

    public List<DeviceServiceItem> getItems() {
        return items;
    }
}
