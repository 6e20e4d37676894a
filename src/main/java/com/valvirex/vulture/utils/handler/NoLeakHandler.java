package com.valvirex.vulture.utils.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread handler that holds no reference to the screen that posts on it (no inner class of an activity),
 * so posted runnables don't keep a finished screen alive beyond their own reach.
 */
public class NoLeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler handler() {
        return handler;
    }
}
