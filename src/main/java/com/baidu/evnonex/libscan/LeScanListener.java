/*
 * Adapts the legacy BluetoothAdapter.LeScanCallback to BleScanner. Each callback with a non-null
 * scan record is forwarded to the owner's onGetScanResult, which deduplicates and filters it.
 */
package com.baidu.evnonex.libscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanListener implements BluetoothAdapter.LeScanCallback{
    public final com.baidu.evnonex.libscan.BleScanner owner;
    public LeScanListener(com.baidu.evnonex.libscan.BleScanner owner) {
        this.owner = owner;
    }
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (scanRecord == null) {
			return;
		}
		
        owner.onGetScanResult(device, scanRecord);
    }
}
