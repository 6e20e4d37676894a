package com.baidu.duer.dma;

import android.content.Context;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.channel.OnChannelScanListener;
import com.baidu.duer.dma.data.IAudioDataListener;

/**
 * The device link module as the app sees it: scanning, connecting, the classic profiles and the
 * current DmaDevice. DmaModule is the implementation.
 */
public interface IDmaModule {
    void setConnectChannel(Channel channel);

    void init(Context context);

    void setOTAMode(boolean isOTAMode);

    void setOnDmaConnectionListener(OnDmaConnectionListener listener);

    void startScan(Channel channel, OnChannelScanListener listener);

    void stopScan();

    void setBduss(String bduss);

    void connect(String mac, String shortName, boolean isForceConnect);

    void tryConnectDmaDevice(boolean isForceConnect);

    void filterDmaDeviceByScan(long runningTime, IDmaDeviceFilterCallback callback, String... deviceMacs);

    void destroyCurrentDmaDevice();

    void verifyDmaDevice(String mac, IDmaDeviceFilterCallback callback);

    void destroyCurrentDmaDeviceAndUnPair();

    DmaDevice getDmaDevice();

    void connectA2dpProfile();

    void disconnectA2dpProfile();

    void connectHfpProfile();

    void disconnectHfpProfile();

    void getA2dpConnectState(IProfileStateCallback callback);

    void getHfpConnectState(IProfileStateCallback callback);

    void setAudioDataListener(IAudioDataListener audioDataListener);

    void setOnDmaCommandListener(IDmaCmdListener dmaCmdListener);

    void startOTAMode(IOtaCmdCallback callback);

    void saveDmaDeviceCache(Context context, String shortName, String mac);
}
