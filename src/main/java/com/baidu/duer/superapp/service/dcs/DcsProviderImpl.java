package com.baidu.duer.superapp.service.dcs;

import com.baidu.android.skeleton.annotation.service.Service;

import app.evnonex.DuerSdkManager;

/**
 * The voice SDK's wake-up and recording for the modules that stop them and start them again (WakeupCenter, the
 * video call's audio), over the speech SDK manager the application started. Until that manager has built its SDK
 * every call does nothing.
 */
@Service(declare = DcsProvider.class)
public class DcsProviderImpl implements DcsProvider {

    private static DuerSdkManager sdk() {
        DuerSdkManager manager = DuerSdkManager.getInstance();
        return manager == null ? null : manager.getDuerSdk();
    }

    /**
     * The video-call module asks for it once the SDK is ready; no link for it is named anywhere in the app, so
     * nothing is sent.
     */
    @Override
    public void sendRegistAppLinkClickedEvent() {
    }

    @Override
    public void startRecord() {
        DuerSdkManager sdk = sdk();
        if (sdk != null) {
            sdk.startRecord();
        }
    }

    /** Starts only for a signed-in user (DuerSdkManager.startWakeup). */
    @Override
    public void startWakeUp() {
        DuerSdkManager sdk = sdk();
        if (sdk != null) {
            sdk.startWakeup();
        }
    }

    @Override
    public void stopWakeUp() {
        DuerSdkManager sdk = sdk();
        if (sdk != null) {
            sdk.stopWakeup();
        }
    }

    @Override
    public void stopRecord() {
        DuerSdkManager sdk = sdk();
        if (sdk != null) {
            sdk.stopRecord();
        }
    }
}
