/* Stand-in for the TurboNet network SDK's thread helper (com.baidu.turbonet.base.ThreadUtils): runs a task on the
 * main thread, at once when called there, else posted to the main looper. */
package com.baidu.turbonet.base;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
