package com.baidu.duer.dma.data.dma;

/**
 * @hide
 * DMA OTA透传数据回调
 */
public interface IOtaPacketTransCallback {
    /**
     * DMA回调OTA的返回数据
     *
     * @param msg
     */
    void onCallback(byte[] msg);
}
