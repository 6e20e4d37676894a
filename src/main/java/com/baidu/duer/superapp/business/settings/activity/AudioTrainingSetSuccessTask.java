/*
 * Applies a finished audio-training set response on the switch's thread. The guard walks the body,
 * the data, a non-empty resources list and the first resource's payload, and any missing link is
 * handled like a failure. When the payload status is true, the switch takes the requested state
 * and a matching on or off success toast is shown. Otherwise the failure toast is shown and the
 * switch reverts to the opposite of the request.
 */
package com.baidu.duer.superapp.business.settings.activity;

import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.business.settings.bean.AudioTrainingSetResult;

import util.ToastUtil;

import http.Response2;

public class AudioTrainingSetSuccessTask implements Runnable{

    public final AudioTrainingSetCallback callback;
    public final Response2<AudioTrainingSetResult> response;

    public AudioTrainingSetSuccessTask(AudioTrainingSetCallback callback, Response2<AudioTrainingSetResult> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Only the first resource is read. An empty list reaches the failure branch below instead
        // of throwing.
        if(response.getBody() != null && response.getBody().data != null && response.getBody().data.resources != null && !response.getBody().data.resources.isEmpty() && response.getBody().data.resources.get(0).payload != null) {
            if (response.getBody().data.resources.get(0).payload.status) {
                if (callback.enabled) {
                    ToastUtil.showShortToast(callback.activity, R.string.settings_audio_training_on_set_success);
                    PrivacyProtocolSwitchActivity.getAudioTrainingSwitch(callback.activity).setChecked(true);
                } else {
                    ToastUtil.showShortToast(callback.activity, R.string.settings_audio_training_off_set_success);
                    PrivacyProtocolSwitchActivity.getAudioTrainingSwitch(callback.activity).setChecked(false);
                }
            } else {
                ToastUtil.showShortToast(callback.activity, R.string.settings_audio_training_set_failed);
                // For example, enabled true with status false leaves the switch unchecked.
                PrivacyProtocolSwitchActivity.getAudioTrainingSwitch(callback.activity).setChecked(!callback.enabled);
            }
        } else {
            // The body failed to parse far enough to reach a payload, so this branch reverts the
            // switch in the same way as a false status.
            ToastUtil.showShortToast(callback.activity, R.string.settings_audio_training_set_failed);
            if (callback.enabled) {
                PrivacyProtocolSwitchActivity.getAudioTrainingSwitch(callback.activity).setChecked(false);
            } else {
                PrivacyProtocolSwitchActivity.getAudioTrainingSwitch(callback.activity).setChecked(true);
            }
        }
    }
}
