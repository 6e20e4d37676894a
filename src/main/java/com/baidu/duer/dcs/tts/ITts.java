package com.baidu.duer.dcs.tts;

import android.content.Context;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * A local speech synthesizer: set up with its parameters, it speaks a text and tells the
 * listener when it starts, ends or fails.
 */
@KeepClassAll
public interface ITts {
    void init(Context context, TtsParam ttsParam);

    void speak(String text, TtsListener listener);

    void stop();

    void release();

    @KeepClassAll
    interface TtsListener {
        void onSpeechStart(String text);

        void onSpeechFinish(String text);

        void onError(String text, String errorMessage);
    }
}
