/*
 * Contract for one wake-up mode. It covers speech start and stop commands toward the device,
 * recognize start, end and cancel steps, and hooks for speech-state, voice-output and media-player
 * events. BaseModel implements the command and hook parts and leaves startRecognize,
 * endPointSpeech and cancelRecognize to each mode.
 */
package com.baidu.duer.dma.model;

import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.protocol.Dma;

/**
 * 唤起模式策略。
 */
public interface IModelStrategy {

    /**
     * 开始识别。
     */
    void startRecognize();

    /**
     * 结束识别。
     */
    void endPointSpeech();

    /**
     * 停止会话。
     */
    void stopSpeech();

    void callingAsrProvideSpeech(String audioFormat, @IDmaCommand.AudioScene String audioScene);

    void callingAsrStopSpeech();

    void dualProvideSpeech(String audioFormat);

    void provideSpeech(String audioFormat, @IDmaCommand.AudioScene String audioScene);

    void provideSpeech(String audioFormat, @IDmaCommand.AudioScene String audioScene, boolean isWithLog);

    void cancelRecognize();

    void notifyDialogState(Dma.SpeechState state, IAudioRecognizeStateListener listener);

    void onVoiceOutputStarted();

    void onVoiceOutputFinished(boolean isSupportCooperativeContinuousDialog);

    void onMediaPlayerPlaying();

    void onMediaPlayerStopped();
}
