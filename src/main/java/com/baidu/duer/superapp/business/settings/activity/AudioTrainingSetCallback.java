package com.baidu.duer.superapp.business.settings.activity;

import com.baidu.duer.superapp.business.settings.bean.AudioTrainingSetResult;

import network.ResponseCallback;
import network.Response;

/**
 * Carries the target activity and the requested state. Both outcomes are posted to the
 * audio-training switch, so the tasks update views from the UI thread's queue.
 */
public class AudioTrainingSetCallback implements ResponseCallback<AudioTrainingSetResult> {

    public final PrivacyProtocolSwitchActivity activity;
    public final boolean enabled;

    public AudioTrainingSetCallback(PrivacyProtocolSwitchActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onFail(int code, Throwable e) {
        PrivacyProtocolSwitchActivity.getAudioTrainingSwitch(activity).post(new AudioTrainingSetFailureTask(this));
    }

    @Override
    public void onSuccess(Response<AudioTrainingSetResult> response) {
        PrivacyProtocolSwitchActivity.getAudioTrainingSwitch(activity).post(new AudioTrainingSetSuccessTask(this, response));
    }
}
