/*
 * Phone wake-up mode. When an utterance ends it sends only the end-point command and leaves the
 * session open, while recognize start and cancel do nothing.
 */
package com.baidu.duer.dma.model;

import android.content.Context;

import com.baidu.duer.dma.data.dma.IDmaCommand;

public class PhoneWakeUpModel extends BaseModel{
    private static final String TAG = "PhoneWakeUpModel";

    public PhoneWakeUpModel(Context context, IDmaCommand dmaCommand, OnStopSpeechListener stopSpeechListener) {
        super(context, dmaCommand, stopSpeechListener);
    }

    @Override
    public void startRecognize() {

    }

    @Override
    public void endPointSpeech() {
        if (iDmaCommand != null) {
            iDmaCommand.endpointSpeech();
        }
    }

    @Override
    public void cancelRecognize() {
    }

}
