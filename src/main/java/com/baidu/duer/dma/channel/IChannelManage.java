/*
 * Contract for managing the link to a Bluetooth device. It covers connecting over an RFCOMM or BLE
 * data Channel, pairing and unpairing, A2DP and HFP profile connections, sending bytes and
 * releasing resources. State is reported to registered OnChannelListener objects. Profile state
 * queries answer through IProfileStateCallback or IProfileStateCallback2 rather than through
 * return values.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;

public interface IChannelManage {

    String getCurrentDevice();

    void connect(String address, Channel channel);

    void reconnect();

    void unPair(String address);

    void pair(String address);

    void connectToA2DP(BluetoothDevice device);

    void disconnect();

    void disconnectToA2DP(BluetoothDevice device);

    boolean sendDataToChannel(byte[] data);

    void connectToHFP(BluetoothDevice device);

    void disconnectToHFP(BluetoothDevice device);

    /**
     * 获取当前使用的数据通道
     *
     * @return
     */
    Channel getCurrentChannel();

    void release();

    boolean isConnected();

    boolean isBTConnected(String address);

    boolean isScoConnected();

    void setChannelDataObsever(IChannelDataObserver channelDataObserver);

    void registerChannelListener(OnChannelListener listener);

    void unregisterChannelListener(OnChannelListener listener);

    /**
     * An overload of connect that adds an unBond flag to the address and Channel.
     */
    void connect(String deviceAddress, Channel channel, boolean unBond);

    void getA2dpConnectState(IProfileStateCallback2 callback);

    void getA2dpConnectState(IProfileStateCallback callback);


    void getA2dpConnectState(String mBluetoothAddress, IProfileStateCallback2 callback);

    void getA2dpConnectState(String mBluetoothAddress, IProfileStateCallback callback);

    void getHfpConnectState(IProfileStateCallback callback);


    void getHfpConnectState(String mBluetoothAddress, IProfileStateCallback callback);
}
