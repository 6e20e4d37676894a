package com.valvirex.vulture.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A Handler on its own named thread: create starts the thread, stop ends it once the queued
 * messages are handled.
 */
public class ThreadedHandler extends Handler {

    private final HandlerThread mThread;

    private ThreadedHandler(HandlerThread thread, Looper looper, Handler.Callback callback) {
        super(looper, callback);
        mThread = thread;
    }

    /** A handler whose messages go to callback on a new thread of this name and priority. */
    public static ThreadedHandler create(String name, int priority, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread, thread.getLooper(), callback);
    }

    public void stop() {
        mThread.quitSafely();
    }
}
