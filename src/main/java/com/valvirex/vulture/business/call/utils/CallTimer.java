package com.valvirex.vulture.business.call.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread once each period after start(period), until cancel(); the call screen's
 * duration counter ticks with it.
 */
public class CallTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;
    private long period;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            task.run();
            handler.postDelayed(this, period);
        }
    };

    public CallTimer(Runnable task) {
        this.task = task;
    }

    public void start(long periodMillis) {
        cancel();
        period = periodMillis;
        running = true;
        handler.postDelayed(tick, periodMillis);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
