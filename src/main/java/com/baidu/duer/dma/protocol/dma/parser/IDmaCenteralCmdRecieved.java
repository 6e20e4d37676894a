/*
 * Declares callbacks for start-speech and stop-speech commands, state synchronization and its ack,
 * device-configuration notifications, a standalone error-code report, and a version-check result;
 * most of them pass the request id and a Dma.ErrorCode.
 */
package com.baidu.duer.dma.protocol.dma.parser;

import com.baidu.duer.dma.protocol.Dma;

public interface IDmaCenteralCmdRecieved {
    void onStartSpeech(String requestId, Dma.StartSpeech startSpeech, Dma.ErrorCode dmaErrorCode);

    void onStopSpeech(String requestId, Dma.ErrorCode dmaErrorCode);

    void onSynchronizeState(String requestId, Dma.State state, Dma.ErrorCode dmaErrorCode);

    void onSynchronizeStateAcked(Dma.ErrorCode dmaErrorCode);

    void onDmaErrorCode(String requestId, Dma.ErrorCode dmaErrorCode);

    void onNotifyDeviceConfiguration(String requestId,
                                     Dma.NotifyDeviceConfiguration notifyDeviceConfiguration,
                                     Dma.ErrorCode dmaErrorCode);

    void onVersionVerify(boolean status);
}
