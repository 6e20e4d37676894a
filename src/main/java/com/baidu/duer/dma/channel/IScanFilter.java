/*
 * Hooks the scanners call for each new device: onKitkatFilter and onLollpopBleFilter for BLE, and
 * onBTFilter for classic discovery. Returning null drops the device.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import androidx.annotation.RequiresApi;

public interface IScanFilter {

    ScanFilterResult onKitkatFilter(BluetoothDevice device);

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    ScanFilterResult onLollpopBleFilter(ScanResult result);

    ScanFilterResult onBTFilter(BluetoothDevice bluetoothDevice);

}
