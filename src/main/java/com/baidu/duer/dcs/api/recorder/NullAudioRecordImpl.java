package com.baidu.duer.dcs.api.recorder;

/**
 * A recorder that records nothing: for hosts that feed audio themselves (the link then takes no
 * audio input of its own).
 */
public class NullAudioRecordImpl extends BaseAudioRecorder {
    @Override
    public void startRecord() {
    }

    @Override
    public void stopRecord() {
    }
}
