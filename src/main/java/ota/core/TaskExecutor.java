/*
 * Singleton that runs work off the calling thread, either one-off background runnables or groups
 * of delayed tasks. Each call creates its own short-lived executor and shuts it down once the work
 * is submitted.
 */
package ota.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    /**
     * Handler bound to the main thread's looper, created with the singleton.
     */
    public final Handler mainHandler;
    public static volatile TaskExecutor instance;

    public TaskExecutor() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void runInBackground(Runnable runnable) {
        // A pool of one thread with a queue of one; shutdown lets the submitted runnable finish
        // before the thread ends.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1));
        executor.execute(runnable);
        executor.shutdown();
    }

    public void scheduleTasks(DelayedTask... tasks) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        for (DelayedTask task : tasks) {
            executor.schedule(task.task, task.delayMillis, TimeUnit.MILLISECONDS);
        }
        // Shutdown does not cancel pending delays, because ScheduledThreadPoolExecutor by default
        // still runs delayed tasks after shutdown; its thread then ends.
        executor.shutdown();
    }

    /**
     * Pairs a runnable with its delay in milliseconds for scheduleTasks.
     */
    public static class DelayedTask {
        public final long delayMillis;
        public final Runnable task;

        public DelayedTask(Runnable task, long delayMillis) {
            this.delayMillis = delayMillis;
            this.task = task;
        }
    }
}
