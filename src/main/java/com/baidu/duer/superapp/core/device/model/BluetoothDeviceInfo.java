/*
 * Device-info model for a Bluetooth device: it adds the Bluetooth name and the MAC address used
 * for the connection to the base info, and always reports its type as the constant "bluetooth".
 */
package com.baidu.duer.superapp.core.device.model;

import com.baidu.duer.superapp.core.device.BaseDeviceInfo;

public class BluetoothDeviceInfo extends BaseDeviceInfo {

    private String bluetoothName;//蓝牙名称
    private String connectMac;//设备连接蓝牙的mac地址

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getConnectMac() {
        return connectMac;
    }

    public void setConnectMac(String connectMac) {
        this.connectMac = connectMac;
    }

    @Override
    public String getType() {
        return "bluetooth";
    }
}
