/*
 * Callbacks a client implements to receive device commands such as speech start and stop, state
 * sync, configuration and recording changes; registered via setOnDmaCommandListener.
 */
package com.baidu.duer.dma;

import com.baidu.duer.dma.model.IModelStrategy;
import com.baidu.duer.dma.protocol.Dma;

/**
 * 类描述：命令监听
 */

public interface IDmaCmdListener {

    void onStartSpeechReceived(IModelStrategy modelStrategy, Dma.SpeechInitiator speechInitiator,
                               boolean interactionContinue);

    void onStopSpeechReceived(IModelStrategy modelStrategy);


    void onSynchronizeState(Dma.State state);

    void onConfigurationReceived();

    void onRecordingStateChanged(boolean isRecording);
}
