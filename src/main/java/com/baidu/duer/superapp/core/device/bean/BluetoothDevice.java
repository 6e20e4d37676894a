/*
 * Adds a Bluetooth name, a connection MAC address and a free-form ext field to BaseDevice, and
 * reports itself as not a DMA device.
 */
package com.baidu.duer.superapp.core.device.bean;

public class BluetoothDevice extends BaseDevice {

    private String bluetoothName;
    private String connectMac;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setConnectMac(String connectMac) {
        this.connectMac = connectMac;
    }

    public String getConnectMac() {
        return connectMac;
    }

    public String ext;

    /**
     * This is a constant false here, so a subclass that overrides it can mark itself as a DMA
     * device.
     */
    public boolean isDmaDevice() {
        return false;
    }
}
