/*
 * Answer to a profile state query: onConnected with the device, onNotConnected, or onDisconnect.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;

public interface IProfileStateCallback {

    void onConnected(BluetoothDevice device);


    void onNotConnected(BluetoothDevice device);

    void onDisconnect();
}
