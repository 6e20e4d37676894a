/*
 * Event that names the device type whose list changed.
 */
package com.baidu.duer.superapp.core.device;

/**
 * 用于通知设备变更的事件
 */

public class UpdateDeviceListEvent {

    public String deviceType;

    /**
     * With no argument, the event targets DeviceTypes.BASE.
     */
    public UpdateDeviceListEvent() {
        this(DeviceTypes.BASE);
    }

    public UpdateDeviceListEvent(String deviceType) {
        this.deviceType = deviceType;
    }
}
