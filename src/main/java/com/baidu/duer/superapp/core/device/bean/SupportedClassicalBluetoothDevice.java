/*
 * Keeps the parent's pid and replaces the type set by the parent constructor with the supported
 * variant.
 */
package com.baidu.duer.superapp.core.device.bean;

import com.baidu.duer.superapp.core.device.DeviceTypes;

/**
 * 支持协议的经典蓝牙设备
 */

public class SupportedClassicalBluetoothDevice extends ClassicalBluetoothDevice {

    public SupportedClassicalBluetoothDevice() {
        setType(DeviceTypes.BLUETOOTH_CLASSICAL_SUPPORTED);
    }
}
