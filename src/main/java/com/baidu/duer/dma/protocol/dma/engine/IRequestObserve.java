/*
 * Controls an ack-timeout watcher: starts and stops its checks, sets the wait time, and clears the
 * entries it watches.
 */
package com.baidu.duer.dma.protocol.dma.engine;

public interface IRequestObserve {
    void start();
    void stop();
    void setWaittingAckTime(long waitTime);

    void clearCheckAckList();
}
