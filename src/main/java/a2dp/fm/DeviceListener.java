/*
 * Listener called when a Bluetooth device connects or disconnects.
 */
package a2dp.fm;

import android.bluetooth.BluetoothDevice;

public interface DeviceListener {
    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);
}
