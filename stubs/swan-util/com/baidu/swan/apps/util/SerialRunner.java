/* Stand-in for the Baidu swan mini-program host's serial runner: one holder at a time; work handed to it while it
 * is held waits in a queue and runs, in order, when the holder releases it. */
package com.baidu.swan.apps.util;

import java.util.ArrayDeque;

public class SerialRunner {
    private final ArrayDeque<Runnable> mQueue = new ArrayDeque<>();
    private boolean mBusy;

    public synchronized boolean tryAcquire() {
        if (mBusy) {
            return false;
        }
        mBusy = true;
        return true;
    }

    public void release() {
        while (true) {
            Runnable next;
            synchronized (this) {
                next = mQueue.poll();
                if (next == null) {
                    mBusy = false;
                    return;
                }
            }
            next.run();
        }
    }

    public void enqueue(Runnable runnable) {
        synchronized (this) {
            if (mBusy) {
                mQueue.add(runnable);
                return;
            }
            mBusy = true;
        }
        runnable.run();
        release();
    }
}
