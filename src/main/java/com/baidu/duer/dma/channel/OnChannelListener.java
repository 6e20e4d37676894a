/*
 * Receives device ChannelState changes and DmaError reports from a channel.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;

public interface OnChannelListener {

    void onDeviceState(BluetoothDevice device, ChannelState chennleState);

    void onError(DmaError error);

}
