/*
 * Event object whose toggleDeviceList flag is set to true on construction.
 */
package com.baidu.duer.superapp.core.event;

/**
 * 说明：选中的设备有变化
 */
public class DeviceSelectedEvent {

    public boolean toggleDeviceList;

    public DeviceSelectedEvent() {
        toggleDeviceList = true;
    }

}
