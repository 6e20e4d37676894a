/* Stand-in for the Baidu swan mini-program host's UI thread helper: posts a task to the main looper. */
package com.baidu.swan.apps.util;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThreadUtils() {
    }

    public static void postOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
