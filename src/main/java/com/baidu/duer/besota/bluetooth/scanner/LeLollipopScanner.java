/*
 * Scans with the BluetoothLeScanner API in low-latency mode with no filters, turning each
 * ScanResult into the device, RSSI and raw record the base listener expects. A platform scan
 * failure is reported to the listener as a stop.
 */
package com.baidu.duer.besota.bluetooth.scanner;

import android.annotation.TargetApi;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import listener.ScanListener;

import app.util6.TagLogger;

@TargetApi(21)
public class LeLollipopScanner extends BaseScanner {

    public LeLollipopScanner(Context context) {
        super(context);
    }

    /**
     * Field initializers run after the base constructor, so the adapter is already set here;
     * getBluetoothLeScanner can still return null, which is why startScan looks it up again.
     */
    public BluetoothLeScanner leScanner = getAdapter().getBluetoothLeScanner();

    @Override
    public void startScan(ScanListener listener) {
        super.startScan(listener);
        if (isScanning()) {
            return;
        }
        if (leScanner == null) {
            leScanner = getAdapter().getBluetoothLeScanner();
        }
        if (leScanner == null) {
            // With no scanner available it returns without notifying, so the listener hears
            // neither started nor stopped.
            return;
        }
        leScanner.startScan(null, new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        // Started is reported at once because startScan returns nothing; a later failure only
        // arrives through onScanFailed.
        notifyStarted();
    }

    @Override
    public void stopScan() {
        if (!isScanning()) {
            return;
        }
        leScanner.stopScan(scanCallback);
        notifyStopped();
    }

    @Override
    public void close() {

    }

    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanFailed(int errorCode) {
            TagLogger.printDebug(tag, "onScanFailed " + errorCode);
            super.onScanFailed(errorCode);
            notifyStopped();
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A missing scan record becomes an empty array so listeners never receive a null
            // record.
            byte[] record = result.getScanRecord() != null
                    ? result.getScanRecord().getBytes() : new byte[0];
            notifyDeviceFound(result.getDevice(), result.getRssi(), record);
        }
    };
}
