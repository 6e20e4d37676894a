/*
 * Implements the BluetoothProvider service declared through the Service annotation by delegating
 * each of its three calls (starting SCO, stopping SCO, fetching the connected device) to the
 * shared UsbWrapper instance.
 */
package com.baidu.duer.superapp.bt

import android.bluetooth.BluetoothDevice

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.bt.manager.UsbWrapper
import com.baidu.duer.superapp.service.bluetooth.BluetoothProvider

@Service(declare = BluetoothProvider::class)
class BluetoothProviderImpl : BluetoothProvider {
    override fun startBluetoothSco() {
        UsbWrapper.instance.startBluetoothSco()
    }

    override fun stopBluetoothSco() {
        UsbWrapper.instance.stopBluetoothSco()
    }

    override fun getConnectedBluetoothDevice(): BluetoothDevice? {
        return UsbWrapper.instance.getConnectedDevice()
    }
}
