/*
 * Runs the second step of a near-field switch once the wake-up agent has stopped. It releases the
 * agent, disables wake-up, and cancels the voice request, then hands itself on so the next step
 * can reach the SDK, recorder and listener.
 */
package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.api.ISwitchAsrNearFarListener;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;

class SwitchAsrNearStopListener implements IStopWakeupListener {
    public final DcsSdkImpl dcsSdk;
    public final BaseAudioRecorder recorder;
    public final ISwitchAsrNearFarListener listener;

    public SwitchAsrNearStopListener(DcsSdkImpl dcsSdk, BaseAudioRecorder recorder, ISwitchAsrNearFarListener
            listener) {
        this.dcsSdk = dcsSdk;
        this.recorder = recorder;
        this.listener = listener;
    }

    @Override
    public void onStopWakeup() {
        dcsSdk.wakeupAgent.release();
        dcsSdk.voiceInputDeviceModule.setEnableWakeup(false);
        dcsSdk.getVoiceRequest().cancelVoiceRequest(
                new StopVoiceRequestInfo(StopVoiceRequestReason.CLOSED_BY_PRESS_AND_HOLD,
                        "dcssdk"),
                false, new SwitchAsrNearVoiceRequestListener(this));
    }
}
