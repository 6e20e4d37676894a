/* Stand-in for the Baidu ad SDK's thread helper (com.baidu.nadcore.thread.ExecutorUtils): runs a named task on a
 * shared pool of parallel threads, after a delay in milliseconds. */
package com.baidu.nadcore.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorUtils {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ScheduledExecutorService PARALLEL = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "nad-parallel-" + COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private ExecutorUtils() {
    }

    public static void postOnParallel(final Runnable task, final String name, int delayMs) {
        PARALLEL.schedule(() -> {
            Thread current = Thread.currentThread();
            String old = current.getName();
            current.setName(name);
            try {
                task.run();
            } finally {
                current.setName(old);
            }
        }, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }
}
