/*
 * Implements every OnDmaCmdDisplayListener callback with an empty body, so a subclass overrides
 * only the events it needs and ignores the rest.
 */
package com.baidu.duer.dma;

import com.baidu.duer.dma.model.IModelStrategy;
import com.baidu.duer.dma.protocol.Dma;

/**
 * The class is not abstract, so it can also be passed directly wherever a listener is required,
 * and then every event is dropped.
 */
public class SimpleDmaCmdDisplayImpl implements OnDmaCmdDisplayListener {
    @Override
    public void onLeftFirmwareVersionReceived(String version) {

    }

    @Override
    public void onRightFirmwareVersionReceived(String version) {

    }

    @Override
    public void onLeftActivatedChanged(boolean isLeftActivated) {

    }

    @Override
    public void onRightActivatedChanged(boolean isRightActivated) {

    }

    @Override
    public void onLeftIsInEarReceived(boolean isInEar) {

    }

    @Override
    public void onRightIsInEarReceived(boolean isInEar) {

    }

    @Override
    public void onTwsAncLeftSettingReceived(int ancValue) {

    }

    @Override
    public void onTwsAncRightSettingReceived(int ancValue) {

    }

    @Override
    public void onTwsAncSettingReceived(int ancValue) {

    }

    /**
     * The fit result and its error arrive through separate callbacks, so overriding one leaves the
     * other ignored.
     */
    @Override
    public void onFitDetectionReceived(String fitDetection) {

    }

    @Override
    public void onFitDetectionErrorReceived(String errorCode) {

    }

    @Override
    public void onCallAsrState(boolean isStartCallAsr, String errMsg) {

    }

    @Override
    public void onSignalStatusReceived(String signalStatus) {

    }

    @Override
    public void onOobeMediaCmdReceived(int cmd) {

    }

    @Override
    public void onFMStateChanged(int frequency) {

    }

    /**
     * Kept though deprecated, because the interface still declares it and the class would not
     * compile without it.
     */
    @Override
    public void onA2dpConnectChanged(boolean isConnect) {

    }

    @Override
    public void onFindVoiceLeftPlaying(boolean isPlaying) {

    }

    @Override
    public void onFindVoiceRightPlaying(boolean isPlaying) {

    }

    @Override
    public void onRecordingStateChanged(boolean isRecording) {

    }

    /**
     * Ignores the model, the initiator and the wake-up flag; override this to react when speech
     * starts.
     */
    @Override
    public void startSpeechRecieved(IModelStrategy model, Dma.SpeechInitiator initiator, boolean isWakeupRunning) {

    }

    @Override
    public void stopSpeechRecieved(IModelStrategy model) {

    }

    /**
     * Also empty, so an upgrade starting or ending has no effect here.
     */
    @Override
    public void onOTAStateChanged(boolean isOTARunning) {

    }
}
