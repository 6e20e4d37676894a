package com.baidu.duer.dcs.util.async;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named pool of the SDK's worker threads; tasks run in order of submission.
 */
public class AsyncCaller extends ThreadPoolExecutor {
    public AsyncCaller(final String name, int poolSize, boolean allowCoreTimeOut, long keepAliveSeconds) {
        super(poolSize, poolSize, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "dcs-" + name + "-" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        if (allowCoreTimeOut && keepAliveSeconds > 0) {
            allowCoreThreadTimeOut(true);
        }
    }
}
