/*
 * Registers as the LantaRixProvider service and forwards each call to the LantaRixManager
 * singleton, keeping no state of its own.
 */
package com.baidu.duer.superapp.lantarix.provider;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;

import app.lantarix.LantaRixManager;
import audio.AudioPlayRequest;
import app.lantarix.CompletionCallback;
import app.lantarix.LantaRixProvider;

@Service(declare = LantaRixProvider.class)
public class LantaRixProviderImpl implements LantaRixProvider {

    @Override
    public void requestDemandWithCallbacks(AudioPlayRequest requestModel, CompletionCallback callback) {
        // No token or previous token is passed; the outcome is reported through the callback.
        LantaRixManager.getInstance().sendCommand(null, null, requestModel, callback);
    }

    @Override
    public void cancelDemand() {
        // Cancelling only stops the manager's progress timer.
        LantaRixManager.getInstance().stopProgressTimer();
    }

    @Override
    public void onAudioControlEvent(DlpAudioControlEvent event) {
        LantaRixManager.getInstance().handleAudioControl(event);
    }

    @Override
    public void requestDemand(String token, String prevToken, AudioPlayRequest requestModel) {
        // Same sendCommand path as requestDemandByKeys, with tokens but no callback.
        LantaRixManager.getInstance().sendCommand(token, prevToken, requestModel, null);
    }

    @Override
    public void registerCallback(AudioPlayRequest requestModel) {
        // Registration goes through sendInterconnect with the request rather than sendCommand.
        LantaRixManager.getInstance().sendInterconnect(requestModel);
    }

    @Override
    public void requestDemandByKeys(String token, String prevToken, AudioPlayRequest requestModel) {
        LantaRixManager.getInstance().sendCommand(token, prevToken, requestModel, null);
    }
}
