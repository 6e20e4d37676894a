/*
 * Callbacks that DmaPreripheralParser uses both to report incoming commands and acks and to supply
 * the data its replies carry. The parser may call several of them for one envelope, for example
 * onProvideSpeech and then returnProvideSpeechSettings.
 */
package com.baidu.duer.dma.protocol.dma.parser;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;

public interface IDmaPeripheralResponse {
    void onProvideSpeech(String requestId, Dma.ErrorCode errorCode);

    /**
     * Returning null makes the parser skip the provide-speech ack and leave the stored dialog id
     * unchanged.
     */
    Dma.SpeechSettings returnProvideSpeechSettings();

    void onStopSpeech(String requestId, Dma.ErrorCode errorCode);

    void onStartSpeechAcked(Dma.ErrorCode dmaErrorCode);

    void onStopSpeechAcked(Dma.ErrorCode dmaErrorCode);

    void onEndPointSpeech(String requestId, Dma.ErrorCode errorCode);

    void onSetState(String requestId, Dma.State state, Dma.ErrorCode errorCode);

    void onSynchronizeState(String requestId, Dma.State state, Dma.ErrorCode errorCode);

    void onSynchronizeStateAcked(Dma.ErrorCode dmaErrorCode);

    /**
     * The parser calls this overload first; the integer overload below is used only for feature
     * numbers that are not boolean features.
     */
    boolean onGetState(FeatureBooleanType featureBooleanType);

    int onGetState(FeatureIntegerType featureIntegerType);

    /**
     * Returning null here, or from onGetDeviceConfiguration, means the parser sends no ack for
     * that request.
     */
    Dma.DeviceInformation onGetDeviceInformation();

    Dma.DeviceConfiguration onGetDeviceConfiguration();

    void onNotifySpeechState(String requestId, Dma.SpeechState state, Dma.ErrorCode errorCode);

    void onNotifyDeviceConfigurationAcked(Dma.ErrorCode errorCode);

    void forwardAtCommand(String requestId, String command, Dma.ErrorCode errorCode);

}
