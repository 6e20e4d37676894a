/*
 * Receives audio as byte arrays with a length, split into raw, beamformed, and raw left and right
 * beam streams, plus a data error notification.
 */
package com.baidu.duer.dma.data;

public interface OnAudioDataListener {
    // 原始音频输出（iot的音频，关闭录音波束成形和回声消除之后的音频）
    void onAudioData(byte[] data, int len);

    // Beam输出（录音波束成形和回声消除之后的音频）
    void onAudioSecData(byte[] data, int len);

    // 原始左声道Beam输出（解算之后的左声道Beam，没有做录音波束成形和回声消除）
    void onBeamDataLeft(byte[] data, int len);

    // 原始右声道Beam输出（解算之后的右声道Beam，没有做录音波束成形和回声消除）
    void onBeamDataRight(byte[] data, int len);

    // 延迟问题造成音频丢包、错位，请断开链路，并重连APP
    void onDataError(DmaDataError error);
}
