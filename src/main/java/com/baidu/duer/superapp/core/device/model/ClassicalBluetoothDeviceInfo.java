/*
 * getType returns the classical Bluetooth type as a constant rather than a stored field, and
 * construction sets pid 472, the same value as the bean class.
 */
package com.baidu.duer.superapp.core.device.model;

import com.baidu.duer.superapp.core.device.DeviceTypes;

/**
 * 经典蓝牙设备信息
 */

public class ClassicalBluetoothDeviceInfo extends BluetoothDeviceInfo {
    @Override
    public String getType() {
        return DeviceTypes.BLUETOOTH_CLASSICAL;
    }

    public ClassicalBluetoothDeviceInfo() {
        setPid(472);
    }
}
