/*
 * Like IProfileStateCallback, except that onConnected also carries separate A2DP and HFP
 * connection flags.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;

public interface IProfileStateCallback2 {

    void onConnected(BluetoothDevice device, boolean a2dpConnectState, boolean hfpConnectState);

    void onNotConnected(BluetoothDevice device);

    void onDisconnect();
}
