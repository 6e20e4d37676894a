package com.baidu.duer.dma;

import com.baidu.duer.dma.channel.DmaError;

/**
 * Connection events of the device link: each state change (a copy of the connect context), errors
 * and notices.
 */
public interface OnDmaConnectionListener {
    void onDeviceState(DeviceConnectContext state);

    void onError(DmaError dmaError);

    void onNotify(DmaNotify dmaNotify);
}
