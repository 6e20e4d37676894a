/*
 * Holds the state shared by the BLE scanners: the adapter looked up at construction, the current
 * listener and a scanning flag. Subclasses call notifyStarted and notifyStopped to flip the flag
 * before telling the listener, and forward each result through notifyDeviceFound. Every notify
 * call is skipped quietly when no listener is set.
 */
package com.baidu.duer.besota.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import manager.DbManager;
import listener.ScanListener;

public abstract class BaseScanner implements Scanner {
    public final String tag = getClass().getSimpleName();
    public ScanListener listener;
    public BluetoothAdapter adapter;
    public boolean scanning = false;

    public BaseScanner(Context context) {
        adapter = DbManager.getBluetoothAdapter(context);
    }

    public void notifyDeviceFound(BluetoothDevice device, int rssi, byte[] record) {
        if (listener != null) {
            listener.onDeviceFound(device, rssi, record);
        }
    }

    public void notifyStopped() {
        scanning = false;
        if (listener != null) {
            listener.onScanStopped();
        }
    }

    public void notifyStarted() {
        scanning = true;
        if (listener != null) {
            listener.onScanStarted();
        }
    }

    @Override
    public void startScan(ScanListener listener) {
        // Only records the listener; subclasses call this first and then decide whether to start
        // the platform scan themselves.
        this.listener = listener;
    }

    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void close() {
        this.listener = null;
    }
}
