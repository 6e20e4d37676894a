/*
 * Runs after the set request fails. It shows the failure toast and sets the switch to the opposite
 * of the requested state, so a request to enable ends unchecked.
 */
package com.baidu.duer.superapp.business.settings.activity;

import com.baidu.duer.superapp.business.settings.R;

import util.ToastUtil;

public class AudioTrainingSetFailureTask implements Runnable {

    public final AudioTrainingSetCallback callback;

    public AudioTrainingSetFailureTask(AudioTrainingSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.showShortToast(callback.activity, R.string.settings_audio_training_set_failed);
        // The two branches amount to setChecked(!callback.enabled).
        if (callback.enabled) {
            PrivacyProtocolSwitchActivity.getAudioTrainingSwitch(callback.activity).setChecked(false);
        } else {
            PrivacyProtocolSwitchActivity.getAudioTrainingSwitch(callback.activity).setChecked(true);
        }
    }
}
