package com.baidu.evnonex.libdlp.bean.bluetooth;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Forgets the Bluetooth peer with this MAC.
 */
public class BluetoothUnbindPayload extends Payload {
    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
