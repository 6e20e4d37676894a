/*
 * Callback interface receiving connect, disconnect and device-plus-state connection change
 * notifications.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothDevice;

public interface ConnectionListener {
    void connect();

    void disconnect();

    void onConnectionChanged(BluetoothDevice bluetoothDevice, int state);
}
