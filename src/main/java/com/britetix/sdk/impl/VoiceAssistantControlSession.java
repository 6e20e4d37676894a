package com.britetix.sdk.impl;

import com.britetix.sdk.api.Callback;
import com.britetix.sdk.api.BritetixError;
import com.britetix.sdk.api.va.IVoiceAssistantControlSession;
import com.britetix.sdk.extension.IBritetixDeviceExtensible;
import com.britetix.sdk.impl.util.Logg;
import com.britetix.sdk.impl.va.jni.VANativeWrapper;

/**
 * Holds no session state of its own. Each command is queued on the device, and its result is
 * delivered through the reply dispatcher.
 */
class VoiceAssistantControlSession implements IVoiceAssistantControlSession {


    private static final String TAG = "VoiceAssistantCtrlSes";
    private final VANativeWrapper mNative;
    private final IBritetixDeviceExtensible britetixDevice;

    public VoiceAssistantControlSession(IBritetixDeviceExtensible device, VANativeWrapper nativeWrapper) {
        mNative = nativeWrapper;
        britetixDevice = device;
    }

    /**
     * Send voice assistance start command to the Britetix Device.
     *
     * @param response Callback to report if the sending of the start command was successful.
     */
    @Override
    public void start(Callback<Boolean> response) {
        Logg.d(TAG, "start");
        britetixDevice.execute(() -> {
            BritetixError status = mNative.voiceAssistantStart();
            handleResponse(response, status);
        }, true, response);
    }

    /**
     * Send voice assistance end command to the Britetix Device.
     * Used to end a voice assistant interaction.
     *
     * @param response Callback to report if the sending of the end command was successful.
     */
    @Override
    public void end(Callback<Boolean> response) {
        Logg.d(TAG, "end");
        britetixDevice.execute(() -> {
            BritetixError status = mNative.voiceAssistantEnd();
            handleResponse(response, status);
        }, true, response);
    }

    /**
     * Send voice assistance release command to the Britetix Device.
     *
     * @param response Callback to report if the sending of the release command was successful.
     */
    @Override
    public void release(Callback<Boolean> response) {
        Logg.d(TAG, "release");
        britetixDevice.execute(() -> {
            BritetixError status = mNative.voiceAssistantRelease();
            handleResponse(response, status);
        }, true, response);
    }

    private void handleResponse(Callback<Boolean> callback, BritetixError status) {
        // Success yields TRUE. Failure yields a null value alongside the error status, so callers
        // must check the status rather than the value.
        Boolean ret = (BritetixError.NO_ERROR == status) ? new Boolean(true) : null;
        britetixDevice.getReplyDispatcher().reply(callback, status, ret);
    }

}
