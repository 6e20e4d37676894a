/*
 * Runs missions handed over by MissionCenter. UI missions are posted to a Handler on the main
 * looper. Other missions go to a fixed-size worker pool, or to a single-thread scheduler when they
 * are delayed. Both thread factories lower the thread priority on older Android releases before
 * the work runs. ensureRunning rebuilds any pool found shut down, so deliveries still work after
 * shutdown.
 */
package app.task;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.baidu.android.captain.Mission;
import com.baidu.android.captain.MissionType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MissionExecutor {
    public static final ThreadFactory soldierThreadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The priority is set inside run, so it applies to the new thread and not to
                    // the thread calling newThread. API levels above 25 keep the default priority.
                    int apiVersion = Build.VERSION.SDK_INT;
                    if (apiVersion <= 25) {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    }
                    r.run();
                }
            }, "Soldier #" + counter.getAndIncrement());
            return t;
        }
    };

    public static final ThreadFactory scheduledThreadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same priority handling as the worker factory; only the thread name differs.
                    int apiVersion = Build.VERSION.SDK_INT;
                    if (apiVersion <= 25) {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    }
                    r.run();
                }
            }, "Soldier-Scheduled #" + counter.getAndIncrement());
            return t;
        }
    };

    public ConcurrencyPolicy policy;
    public ExecutorService executor;
    public ScheduledExecutorService scheduledExecutor;
    public Handler handler;

    public MissionExecutor(Context context, ConcurrencyPolicy concurrencyPolicy) {
        this.policy = concurrencyPolicy;
        // Core and maximum size are both getMaxConcurrency, for example 8 threads with 4
        // processors under the default policy. Extra missions wait in the unbounded queue rather
        // than being discarded, and idle core threads are not timed out.
        this.executor = new ThreadPoolExecutor(concurrencyPolicy.getMaxConcurrency(),
                concurrencyPolicy.getMaxConcurrency(), 2,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                soldierThreadFactory,
                new ThreadPoolExecutor.DiscardPolicy()
                );
        this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor(scheduledThreadFactory);
        // The Handler is bound to the context's main looper, so posted UI missions run on the main
        // thread.
        this.handler = new Handler(context.getMainLooper());
    }

	/**
	 * 立即执行一个 mission：
	 * 状态置为运行中，UI 任务通过 handler 在主线程执行，其他任务交给线程池执行
	 */
	public void execute(Mission mission) {
        deliver(mission, 0, 0);
    }

    public void deliver(Mission mission, long delayMills, long intervalMills) {
        //如果是关闭过的 executor，重新创建
        ensureRunning();
        mission.i(1);
        if (mission.getType() == MissionType.UI) {
            // UI missions are posted at once: delayMills and intervalMills are not applied to
            // them.
            handler.post(mission);
		} else {
            // A delay of 0 or less runs the mission now on the worker pool. A positive delay with
            // a positive interval repeats it: 500 and 1000 run it after 500 ms and then every 1000
            // ms. A positive delay with an interval of 0 or less runs it once on the scheduler.
            if (delayMills <= 0) {
                executor.execute(mission);
            } else if (intervalMills > 0) {
                //轮询任务，按照固定频率执行
                scheduledExecutor.scheduleAtFixedRate(mission, delayMills, intervalMills,
                        TimeUnit.MILLISECONDS);
            } else {
                scheduledExecutor.schedule(mission, delayMills, TimeUnit.MILLISECONDS);
            }
        }
    }

    public final void ensureRunning() {
        // The replacement pool is sized from the policy again, so it comes back with the same
        // limits; both checks run on every delivery.
        if (executor.isShutdown()) {
            executor = new ThreadPoolExecutor(policy.getMaxConcurrency(),
                    policy.getMaxConcurrency(), 2,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    soldierThreadFactory,
                    new ThreadPoolExecutor.DiscardPolicy()
            );
        }
        if (scheduledExecutor.isShutdown()) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor(scheduledThreadFactory);
        }
    }

    public void shutdown() {
        // shutdownNow interrupts running worker missions and hands back the queued ones, which are
        // dropped here; only the worker pool is stopped.
        executor.shutdownNow();
    }
}
