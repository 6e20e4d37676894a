package com.obvovik.open.net;

/**
 * Base of the network test callbacks: told when the test with this id has finished.
 */
public interface RtcNetTestCallback {
    void onComplete(int taskId);
}
