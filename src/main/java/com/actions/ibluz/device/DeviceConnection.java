/*
 * Contract for a Bluetooth device connection: bind, connect, forget and release a device, with a
 * ConnectionListener for notifications.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothDevice;

public interface DeviceConnection {
    void bind(BluetoothDevice bluetoothDevice);

    void connect(BluetoothDevice bluetoothDevice);

    void forget(BluetoothDevice bluetoothDevice);

    BluetoothDevice getDevice();

    void release();

    void setListener(ConnectionListener connectionListener);
}
