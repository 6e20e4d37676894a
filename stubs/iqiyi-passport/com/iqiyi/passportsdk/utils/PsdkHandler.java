/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): posts to the main thread. */
package com.iqiyi.passportsdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class PsdkHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PsdkHandler() {
    }

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
