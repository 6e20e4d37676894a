/*
 * Receives decoder output: decoded main data, secondary data, left and right beam data, or an
 * error signal.
 */
package com.baidu.duer.dma.data.decode;

/**
 * 数据解码接口
 */
public interface OnDataDecoderCallback {
    void onDataDecode(byte[] data, int length);
    void onError();
    void onBeamDataLeft(byte[] data, int length);
    void onBeamDataRight(byte[] data, int length);
    void onSecDataDecode(byte[] data, int length);
}
