/* Stand-in for the Baidu swan mini-program host's executor helper: runs a task on a new background thread of the
 * given name. */
package com.baidu.swan.apps.util;

public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    public static void postOnBackground(Runnable runnable, String name) {
        new Thread(runnable, name).start();
    }
}
