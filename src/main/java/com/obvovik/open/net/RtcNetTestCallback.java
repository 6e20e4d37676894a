package com.obvovik.open.net;

/**
 * Base of the network test callbacks: told when the test with this id has started and finished.
 */
public interface RtcNetTestCallback {
    void onStart(int taskId);

    void onComplete(int taskId);
}
