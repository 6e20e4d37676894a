package app.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Told by a BluetoothBondHandler how the bond with the device it connects goes: each state it reports (3 the bond
 * failed or was removed, 4 the connection timed out), that the bond failed, and that the device is ready to
 * connect.
 */
public interface OtaCallback {
    void onBondState(BluetoothDevice device, int state);

    void onBondFailed();

    void onReadyToConnect();
}
