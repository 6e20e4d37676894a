/*
 * Declares the data gateway contract: on top of IDmaCommand it adds sync, starting the audio
 * stream with speech settings and stopping it, command queue and ack list control, sign setup,
 * disconnect, a data observer, and queries on version exchange and stream state.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.channel.IChannelDataObserver;
import com.baidu.duer.dma.protocol.Dma;

public interface IDataGateway extends IDmaCommand {


    /**
     * 设置同步
     */
    void setSync();


    /**
     * 开始音频流数据
     */
    void startListen(Dma.SpeechSettings settings);


    /**
     * 停止音频流数据
     */
    void stopListen();


    /**
     * 命令队列是否为空
     */
    boolean isDmaCmdQueEmpty();

    IChannelDataObserver getDataObserver();

    /**
     * 通知停止数据连接
     */
    void disconnect();

    /**
     * 清除等待应答列表
     */
    void clearCheckAckList();


    void setSignAndRand(SignAndRand signAndRand);

    boolean hasVersionExchanged();

    boolean isSpeechStreamRunning();

    void clearCachePcmData();
}
