/*
 * Sets the classical Bluetooth type and a fixed pid of 472; subclasses change only the type.
 */
package com.baidu.duer.superapp.core.device.bean;

import com.baidu.duer.superapp.core.device.DeviceTypes;

/**
 * 经典蓝牙设备基类
 */

public class ClassicalBluetoothDevice extends BluetoothDevice {
    public ClassicalBluetoothDevice() {
        setType(DeviceTypes.BLUETOOTH_CLASSICAL);
        setPid(472);
    }
}
