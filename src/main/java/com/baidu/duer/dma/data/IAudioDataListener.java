/*
 * Callbacks for the main and second audio streams and for left and right beam data, each given a
 * buffer and its valid length, plus reports of packet-sequence errors.
 */
package com.baidu.duer.dma.data;

import java.io.IOException;

/*
 * 数据解析的监听器
 */
public interface IAudioDataListener {
    void onAudioData(byte[] data, int dataSize) throws IOException;

    void onAudioSecData(byte[] data, int dataSize);

    void onBeamDataLeft(byte[] data, int dataSize) throws IOException;

    void onBeamDataRight(byte[] data, int dataSize);

    //数据序号问题，丢包或乱序
    void onDataError(DmaDataError dmaDataError);
}
