/*
 * Tap wake-up mode. Ending an utterance sends the end-point command and then stops speech, and a
 * cancel also stops speech. The continuous ASR flag is set from outside and cleared on cancel.
 */
package com.baidu.duer.dma.model;

import android.content.Context;

import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.utils.Logger;

public class TapModel extends BaseModel {
    private final String TAG = "TapModel";
    private volatile boolean isContinuousAsr = false;

    public TapModel(Context context, IDmaCommand dmaCommand, OnStopSpeechListener stopSpeechListener) {
        super(context, dmaCommand, stopSpeechListener);
    }

    @Override
    public void startRecognize() {


    }

    @Override
    public void endPointSpeech() {
        //主动点断
        if (iDmaCommand != null) {
            iDmaCommand.endpointSpeech();
        }
        // Runs even when iDmaCommand is null, since stopSpeech repeats that check itself.
        stopSpeech();
    }

    @Override
    public void cancelRecognize() {
        Logger.d(TAG, "#cancelRecognize:::");
        if (isContinuousAsr) {
            Logger.d(TAG, "#cancelRecognize::: isContinuousAsr = true");
            isContinuousAsr = false;
        }
        stopSpeech();
    }

    public void setContinuousAsr(boolean isContinuousAsr) {
        this.isContinuousAsr = isContinuousAsr;
    }
}
