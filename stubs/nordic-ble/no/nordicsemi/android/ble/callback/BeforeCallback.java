/* Stand-in for the Nordic Android BLE library (no.nordicsemi.android.ble, not served): told when a request starts. */
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

public interface BeforeCallback {
    void onRequestStarted(BluetoothDevice device);
}
