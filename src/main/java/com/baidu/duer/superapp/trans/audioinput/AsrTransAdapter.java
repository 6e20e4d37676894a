/*
 * Adapts a TransEngine to the TransCallback interface that AudioInputProcessor calls. It forwards
 * start, end and cancel calls to the wrapped engine unchanged, and it keeps no state apart from
 * that engine reference.
 */
package com.baidu.duer.superapp.trans.audioinput;

import com.baidu.duer.superapp.trans.SucceedListener;

import java.io.InputStream;

import speech.trans.TransEngine;

public class AsrTransAdapter implements AudioInputProcessor.TransCallback {

    /**
     * The engine that receives every call; the constructor stores it as given, with no null check.
     */
    public TransEngine delegate;
    public AsrTransAdapter(TransEngine engine) {
        delegate = engine;
    }

    @Override
    public void startTrans(InputStream in, String mode, TransEngine.ResultListener resultListener) {
        delegate.startRequest(in, mode, resultListener);
    }

    @Override
    public void endRequest(SucceedListener listener) {
        delegate.endRequest(listener);
    }

    @Override
    public void cancelRequest(SucceedListener listener) {
        delegate.cancelRequest(listener);
    }
}
