/*
 * Concrete client that passes each TransController call on to the request manager built in the
 * base class's setUp. startRecording begins audio input. addSucceedListener asks the input
 * processor to stop and hands it the listener. The remaining methods add or remove listeners, and
 * release just calls the base implementation.
 */
package com.baidu.duer.superapp.trans;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;

public final class TransClientImpl extends TransClient {
    public TransClientImpl(BaseAudioRecorder recorder, TransConfigProvider config) {
        super(recorder, config);
    }

    @Override
    public void startRecording() {
        getRequestManager().startInput();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void addSucceedListener(SucceedListener listener) {
        // Each call makes a stop request with this one listener; the listener is not added to any
        // list.
        getRequestManager().setSucceedListener(listener);
    }
    @Override
    public void addIntListener(TransStateListener listener) {
        getRequestManager().addIntListener(listener);
    }

    @Override
    public void addStringListener(TransResultListener listener) {
        getRequestManager().addStringListener(listener);
    }

    @Override
    public void addPayloadListener(TransPayloadListener listener) {
        getRequestManager().addPayloadListener(listener);
    }

    @Override
    public void removeStringListener(TransResultListener listener) {
        getRequestManager().removeStringListener(listener);
    }

    @Override
    public void removePayloadListener(TransPayloadListener listener) {
        getRequestManager().removePayloadListener(listener);
    }
}
