/*
 * Declares calls that start and stop Bluetooth SCO audio and return the Android BluetoothDevice
 * that is connected.
 */
package com.baidu.duer.superapp.service.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothProvider {

    void startBluetoothSco();

    void stopBluetoothSco();

    BluetoothDevice getConnectedBluetoothDevice();
}
