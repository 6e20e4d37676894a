package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

/**
 * Opens a GATT connection over the LE transport, so dual-mode earphones are not reached over
 * classic Bluetooth.
 */
public class BleConnectionCompat {
    private final Context context;

    public BleConnectionCompat(Context context) {
        this.context = context;
    }

    public BluetoothGatt connectGatt(BluetoothDevice remoteDevice, boolean autoConnect,
            BluetoothGattCallback bluetoothGattCallback) {
        if (remoteDevice == null) {
            return null;
        }
        return remoteDevice.connectGatt(context, autoConnect, bluetoothGattCallback,
                BluetoothDevice.TRANSPORT_LE);
    }
}
