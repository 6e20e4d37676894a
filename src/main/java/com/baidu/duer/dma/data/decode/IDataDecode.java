/*
 * Contract for the decoding stage: start it with excute, feed main and second encoded streams,
 * pass beam data on, drop buffered input, set the callback and release.
 */
package com.baidu.duer.dma.data.decode;

/*
 * 解码器的抽象方法
 */
public interface IDataDecode {

    void excute();

    boolean writeData(byte[] buffer, int count);

    boolean writeSecData(byte[] buffer, int count);

    void clearCache();

    void release();

    void writeBeamDataLeft(byte[] buffer, int count);

    void writeBeamDataRight(byte[] buffer, int count);

    void setCallback(OnDataDecoderCallback callback);
}
