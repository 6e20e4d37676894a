package listener;

import android.bluetooth.BluetoothDevice;

/**
 * Results of a Bluetooth LE scan by the BES OTA scanners: each advertisement found, and the scan
 * starting and stopping.
 */
public interface ScanListener {
    void onScanStarted();

    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onScanStopped();
}
