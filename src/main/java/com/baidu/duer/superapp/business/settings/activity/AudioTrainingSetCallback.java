/*
 * Takes the result of the audio-training set request and moves it to the audio-training switch's
 * thread by posting to that view. An error posts a failure task, and a response posts a success
 * task that carries the response.
 */
package com.baidu.duer.superapp.business.settings.activity;

import com.baidu.duer.superapp.business.settings.bean.AudioTrainingSetResult;

import http.ResponseCallback2;
import http.Response2;

public class AudioTrainingSetCallback implements ResponseCallback2<AudioTrainingSetResult> {

    public final PrivacyProtocolSwitchActivity activity;
    /**
     * This is the state the user asked for. The posted tasks use it to pick the toast and the
     * state to revert the switch to.
     */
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
    public void onSuccess(Response2<AudioTrainingSetResult> response) {
        PrivacyProtocolSwitchActivity.getAudioTrainingSwitch(activity).post(new AudioTrainingSetSuccessTask(this, response));
    }
}
