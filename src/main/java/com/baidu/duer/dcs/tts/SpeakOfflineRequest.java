package com.baidu.duer.dcs.tts;

import com.baidu.duer.dcs.util.framework.DcsResponseDispatcher;

/**
 * Speaks a text offline (without the server): pending dialog directives are dropped first when it
 * interrupts, then the text is synthesized locally.
 */
public class SpeakOfflineRequest {
    private final TtsToSpeakDirectiveData ttsToSpeakDirectiveData;
    private final DcsResponseDispatcher responseDispatcher;
    private final TtsToSpeakDirectiveData.IDecodeListener decodeListener;

    public SpeakOfflineRequest(TtsToSpeakDirectiveData ttsToSpeakDirectiveData, DcsResponseDispatcher responseDispatcher,
                               TtsToSpeakDirectiveData.IDecodeListener decodeListener) {
        this.ttsToSpeakDirectiveData = ttsToSpeakDirectiveData;
        this.responseDispatcher = responseDispatcher;
        this.decodeListener = decodeListener;
    }

    public void speakOfflineQuery(String text, boolean isInterrupt) {
        if (isInterrupt) {
            ttsToSpeakDirectiveData.stop();
            if (responseDispatcher != null) {
                responseDispatcher.interruptDispatch();
            }
        }
        ttsToSpeakDirectiveData.speak(text, decodeListener);
    }

    public void stop() {
        ttsToSpeakDirectiveData.stop();
    }

    public void release() {
        stop();
    }
}
