package app.device.eventbus;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

/**
 * Told by DeviceManager when the selected earphone connects or disconnects.
 */
public interface DeviceConnectionListener {
    void onDeviceConnectionChanged(boolean connected, @NonNull BluetoothDevice device);
}
