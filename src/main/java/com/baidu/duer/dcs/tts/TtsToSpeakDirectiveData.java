package com.baidu.duer.dcs.tts;

/**
 * Speaks a text the SDK produced itself (offline speech) on the local synthesizer, one at a time;
 * the decode listener is told when it is done or failed.
 */
public class TtsToSpeakDirectiveData {
    private final TtsWrapper ttsWrapper;
    private volatile boolean released;

    public TtsToSpeakDirectiveData(TtsWrapper ttsWrapper) {
        this.ttsWrapper = ttsWrapper;
    }

    public void speak(String text, final IDecodeListener listener) {
        if (released) {
            return;
        }
        ttsWrapper.getBaseTts().speak(text, new ITts.TtsListener() {
            @Override
            public void onSpeechStart(String text) {
            }

            @Override
            public void onSpeechFinish(String text) {
                if (listener != null) {
                    listener.onDecodeFinish();
                }
            }

            @Override
            public void onError(String text, String errorMessage) {
                if (listener != null) {
                    listener.onDecodeError(errorMessage);
                }
            }
        });
    }

    public void stop() {
        ttsWrapper.getBaseTts().stop();
    }

    public void release() {
        released = true;
        stop();
    }

    public interface IDecodeListener {
        void onDecodeError(String errorMessage);

        void onDecodeFinish();
    }
}
