package com.obvovik.open.video;

/**
 * Told when the engine gets no frames from the local camera (message 5003).
 */
public interface RtcVideoInputListener {
    void notifyVideoNoInput();
}
