package com.baidu.duer.dcs.util.decoder;

import java.io.InputStream;

/**
 * Turns compressed speech (mp3) into 16-bit PCM; each decoded block goes to the listener.
 */
public interface IDecoder {
    void decode(InputStream inputStream, IDecodeListener listener);

    /** Stops the decode in progress; the next decode starts afresh. */
    void interruptDecode();

    void release();

    interface IDecodeListener {
        void onDecodePcm(byte[] pcm, int sampleRate, int channels);

        void onDecodeFinished();

        void onDecodeFailed(String message);
    }
}
