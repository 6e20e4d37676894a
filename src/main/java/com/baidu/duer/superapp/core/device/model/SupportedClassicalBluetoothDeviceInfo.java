/*
 * Overrides only getType, to return the supported type, so the pid 472 set by the parent
 * constructor is kept.
 */
package com.baidu.duer.superapp.core.device.model;

import com.baidu.duer.superapp.core.device.DeviceTypes;

/**
 * 支持协议的经典蓝牙设备信息
 */

public class SupportedClassicalBluetoothDeviceInfo extends ClassicalBluetoothDeviceInfo {
    @Override
    public String getType() {
        return DeviceTypes.BLUETOOTH_CLASSICAL_SUPPORTED;
    }
}
