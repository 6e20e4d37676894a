package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.protocol.Dma;

/**
 * @hide
 * DMA接收命令回调
 */
public interface OnDmaRecievedCmdCallback {
    /**
     * 版本验证回调
     */
    void onVersionVerify(boolean isSuccess);
    /**
     * 接收收到同步请求
     */
    void onSynchronizeState(Dma.State state);

    /**
     * 收到结束语音请求后回调，结束暂停播放语音
     */
    void onStopSpeechReceived();
    /**
     * 开始语音请求后回调，暂停播放语音
     */
    void onStartSpeechReceived(Dma.StartSpeech startSpeech);
    /**
     * 错误回调
     */
    void onDmaError(String message, Dma.ErrorCode errorCode);
}
