/*
 * A single profile channel. It connects to a BluetoothDevice, sends bytes with
 * sendDirectiveAction, reports its lifecycle to an OnChannelListener, and takes an
 * IChannelDataObserver through setDataObserver.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;

public interface IProfileChannel {

    void connect(BluetoothDevice activeDevice);

    // 监听channel的生命周期
    void registerChannelListener(OnChannelListener listener);

    void setChannelState(ChannelState channelState);

    /**
     * 发送数据
     *
     * @param data
     * @return
     */
    boolean sendDirectiveAction(byte[] data);


    boolean isConnected();

    /**
     * 断开连接
     */
    void disconnect();

    void reconnect();


    void setDataObserver(IChannelDataObserver dataObsever);
}
