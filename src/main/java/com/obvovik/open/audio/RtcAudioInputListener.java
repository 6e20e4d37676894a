package com.obvovik.open.audio;

/**
 * Told when the engine gets no samples from the microphone (message 5001).
 */
public interface RtcAudioInputListener {
    void notifyAudioNoInput();
}
