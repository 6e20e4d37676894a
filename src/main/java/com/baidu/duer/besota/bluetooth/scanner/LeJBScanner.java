/*
 * Scans with the older BluetoothAdapter.startLeScan API, passing one callback field that forwards
 * each result to the base listener.
 */
package com.baidu.duer.besota.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import listener.ScanListener;

public class LeJBScanner extends BaseScanner {


    public LeJBScanner(Context context) {
        super(context);
    }

    /**
     * While a scan is running only the listener is replaced. If the adapter refuses to start, the
     * listener gets onScanStopped instead of onScanStarted.
     */
    @Override
    public void startScan(ScanListener listener) {
        super.startScan(listener);
        if (isScanning()) {
            return;
        }
        if (getAdapter().startLeScan(leCallback)) {
            notifyStarted();
        } else {
            notifyStopped();
        }
    }

    @Override
    public void stopScan() {
        if (!isScanning()) {
            return;
        }
        // stopLeScan needs the same callback instance that was passed to startLeScan, which is why
        // the callback is kept in a field rather than created per call.
        getAdapter().stopLeScan(leCallback);
        notifyStopped();
    }

    /**
     * Overrides the base close with an empty body, so the listener stays set after close.
     */
    @Override
    public void close() {

    }

    public BluetoothAdapter.LeScanCallback leCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            notifyDeviceFound(device, rssi, scanRecord);
        }
    };
}
