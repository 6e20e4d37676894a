/*
 * Dispatches missions to one of three places: the main thread Handler for UI missions, a
 * fixed-size pool for immediate ones, or a single-thread scheduler for delayed and periodic ones.
 * Each dispatch first rebuilds any executor that has been shut down, then sets the mission's state
 * to 1, so work assigned after abort() still runs. Worker threads from both factories lower
 * themselves to background priority on API 25 and below before running their task.
 */
package com.baidu.android.captain;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class Soldier {

    private AccessStrategy mStrategy;
    private ExecutorService mImmediateExecutor;
    private ScheduledExecutorService mScheduledExecutor;
    private Handler mHandler;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(final Runnable r) {
            Thread thr = new Thread(new Runnable() {
                public void run() {
                    if (Build.VERSION.SDK_INT <= 25) {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    }
                    r.run();
                }
            }, "Soldier #" + mCount.getAndIncrement());
            return thr;
        }
    };

    private static final ThreadFactory sScheduledThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(final Runnable r) {
            Thread thr = new Thread(new Runnable() {
                public void run() {
                    if (Build.VERSION.SDK_INT <= 25) {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    }
                    r.run();
                }
            }, "Soldier-Scheduled #" + mCount.getAndIncrement());
            return thr;
        }
    };

    Soldier(Context context, AccessStrategy strategy) {
        mStrategy = strategy;
        // Core and maximum size are equal, so the pool keeps a fixed thread count, and with an
        // unbounded queue extra tasks wait in line rather than being rejected.
        mImmediateExecutor = new ThreadPoolExecutor(strategy.coreThreadSize(), strategy.coreThreadSize(), 2L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), sThreadFactory, new ThreadPoolExecutor.DiscardPolicy());
        mScheduledExecutor = Executors.newSingleThreadScheduledExecutor(sScheduledThreadFactory);
        mHandler = new Handler(context.getMainLooper());
    }

    void assign(Mission mission) {
        assign(mission, 0, 0);
    }

    void assign(Mission mission, long delay, long period) {
        getReady();
        mission.setState(1);
        // UI missions go to the main looper whatever the delay or period; a delay of zero or less
        // runs the mission now on the pool and ignores period.
        if (mission.getType() == MissionType.UI) {
            mHandler.post(mission);
        } else if (delay <= 0) {
            mImmediateExecutor.execute(mission);
        } else {
            if (period > 0) {
                // Example: delay 500 and period 1000 run the mission at 500, 1500, 2500 ms and so
                // on; with one scheduler thread, scheduled missions never overlap.
                mScheduledExecutor.scheduleAtFixedRate(mission, delay, period, TimeUnit.MILLISECONDS);
            } else {
                mScheduledExecutor.schedule(mission, delay, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void getReady() {
        if (mImmediateExecutor.isShutdown()) {
            mImmediateExecutor = new ThreadPoolExecutor(mStrategy.coreThreadSize(), mStrategy.coreThreadSize(), 2L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), sThreadFactory, new ThreadPoolExecutor.DiscardPolicy());
        }
        if (mScheduledExecutor.isShutdown()) {
            mScheduledExecutor = Executors.newSingleThreadScheduledExecutor(sScheduledThreadFactory);
        }
    }

    void abort() {
        // shutdownNow interrupts running pool tasks and drops queued ones; the scheduler and
        // Handler are left alone, and the next assign builds a fresh pool.
        mImmediateExecutor.shutdownNow();
    }
}
