package com.baidu.evnonex.libdlp.bean.bluetooth;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Connects the device to the Bluetooth peer with this MAC.
 */
public class BluetoothConnectPayload extends Payload {
    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
