/* Stand-in for the Baidu ad SDK's main-thread helper (com.baidu.nadcore.core.MainThreadHelper): runs tasks on the
 * main looper, now or after a delay, and cancels delayed ones. */
package com.baidu.nadcore.core;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadHelper() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void cancelDelayingMessage(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
