/*
 * Consumer end of the audio pipeline: receives recording-state changes, audio and beam buffers
 * with their valid lengths, and channel and data errors, and exposes sendCommand for passing a raw
 * command byte array onward.
 */
package com.baidu.duer.dma.data;

import com.baidu.duer.dma.channel.DmaError;

import java.io.IOException;

/*
 * 数据消费者的抽象
 */
public interface IDataCustomer {

    void onRecordingStateChanged(boolean isTwsLeftBreak);

    void onBeamDataLeft(byte[] data, int dataSize) throws IOException;

    void onBeamDataRight(byte[] data, int dataSize);

    void onAudioData(byte[] data, int dataSize) throws IOException;

    void onAudioSecData(byte[] data, int dataSize);

    void onError(DmaError error);

    void onDataError(DmaDataError dmaDataError);

    void sendCommand(byte[] commandArray);
}
