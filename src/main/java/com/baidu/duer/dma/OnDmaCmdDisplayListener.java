/*
 * Declares the callbacks through which earbud state reaches the app. These cover firmware
 * versions, activation and in-ear flags for each side, ANC values, fit detection, call speech
 * recognition, signal status, media commands, FM, find-voice playback, recording, speech start and
 * stop, and upgrade state. Every method is abstract, so an implementer must override all of them
 * or extend SimpleDmaCmdDisplayImpl.
 */
package com.baidu.duer.dma;

import com.baidu.duer.dma.model.IModelStrategy;
import com.baidu.duer.dma.protocol.Dma;

/**
 * onA2dpConnectChanged is deprecated but still abstract, so it must be implemented. Both speech
 * callbacks receive an IModelStrategy, and the start callback also gets a Dma.SpeechInitiator and
 * a wake-up flag.
 */
public interface OnDmaCmdDisplayListener {
    // 左耳固件版本变化
    void onLeftFirmwareVersionReceived(String version);

    // 右耳固件版本变化
    void onRightFirmwareVersionReceived(String version);

    // 左耳是否已激活
    void onLeftActivatedChanged(boolean isLeftActivated);

    // 右耳是否已激活
    void onRightActivatedChanged(boolean isRightActivated);

    // 左耳是否在耳
    void onLeftIsInEarReceived(boolean isInEar);

    // 右耳是否在耳
    void onRightIsInEarReceived(boolean isInEar);

    // Claster（双耳协议）中左耳ANC参数
    void onTwsAncLeftSettingReceived(final int ancValue);

    // Claster（双耳协议）中右耳ANC参数
    void onTwsAncRightSettingReceived(final int ancValue);

    // Claster（双耳协议）ANC是否启动
    void onTwsAncSettingReceived(final int ancValue);

    // 健康值
    void onFitDetectionReceived(String fitDetection);

    // 健康值错误
    void onFitDetectionErrorReceived(String errorCode);

    // 启动通话ASR
    void onCallAsrState(boolean isStartCallAsr, String errMsg);

    // 信号检测
    void onSignalStatusReceived(String signalStatus);

    // oobe设备控制（前后播放、音量加减）
    void onOobeMediaCmdReceived(int cmd);

    // FM状态，frequency为频点，如果上报关闭则frequency无效
    void onFMStateChanged(int frequency);

    // A2DP连接状态
    @Deprecated
    void onA2dpConnectChanged(boolean isConnect);

    // 寻音
    void onFindVoiceLeftPlaying(boolean isPlaying);

    // 寻音
    void onFindVoiceRightPlaying(boolean isPlaying);

    // 启动DATP录音
    void onRecordingStateChanged(boolean isRecording);

    // ASR开关
    void startSpeechRecieved(IModelStrategy model, Dma.SpeechInitiator initiator, boolean isWakeupRunning);

    // ASR开关
    void stopSpeechRecieved(IModelStrategy model);

    // 升级状态
    void onOTAStateChanged(boolean isOTARunning);
}
