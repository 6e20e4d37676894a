/*
 * UI-side callback for recognition start, end and cancel, driven by BaseModel.notifyDialogState.
 */
package com.baidu.duer.dma.model;

public interface IAudioRecognizeStateListener {
    void startRecognize();
    void endRecognize();
    void cancelRecognize();
}
