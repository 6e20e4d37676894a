/* Stand-in for the Nordic Android BLE library (no.nordicsemi.android.ble, not served): a connection to a device: told when it starts and when the device is
 * ready; given up after the timeout, tried again the given number of times when the link cannot be made. */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.BeforeCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;

public class ConnectRequest {
    private final BleManager manager;
    final BluetoothDevice device;
    BeforeCallback beforeCallback;
    SuccessCallback successCallback;
    long timeout;
    int retries;
    int retryDelay;

    ConnectRequest(BleManager manager, BluetoothDevice device) {
        this.manager = manager;
        this.device = device;
    }

    public ConnectRequest before(BeforeCallback callback) {
        beforeCallback = callback;
        return this;
    }

    public ConnectRequest done(SuccessCallback callback) {
        successCallback = callback;
        return this;
    }

    /** Milliseconds to wait for the device to be ready; 0 waits as long as it takes. */
    public ConnectRequest timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public ConnectRequest retry(int count, int delay) {
        retries = count;
        retryDelay = delay;
        return this;
    }

    public void enqueue() {
        manager.startConnect(this);
    }
}
