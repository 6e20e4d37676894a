package com.baidu.duer.dcs.util.async;

import java.util.concurrent.ExecutorService;

/**
 * The SDK's thread pools: one for TTS data, one for the wake-up warning tone, and named pools
 * made on request.
 */
public class ThreadPoolManager {
    private AsyncCaller ttsAsyncCaller;
    private AsyncCaller wakeUpWarningAsyncCaller;

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public synchronized AsyncCaller getTtsAsyncCaller() {
        if (ttsAsyncCaller == null || ttsAsyncCaller.isShutdown()) {
            ttsAsyncCaller = new AsyncCaller("tts", 1, true, 60L);
        }
        return ttsAsyncCaller;
    }

    public synchronized AsyncCaller getWakeUpWarningAsyncCaller() {
        if (wakeUpWarningAsyncCaller == null || wakeUpWarningAsyncCaller.isShutdown()) {
            wakeUpWarningAsyncCaller = new AsyncCaller("wakeupWarning", 1, true, 60L);
        }
        return wakeUpWarningAsyncCaller;
    }

    /**
     * A new pool of one thread.
     */
    public ExecutorService getSingleAsyncCaller(String name) {
        return new AsyncCaller(name, 1, true, 60L);
    }

    /**
     * A new pool of poolSize threads that time out after keepAliveSeconds idle when allowed.
     */
    public ExecutorService getAsyncCaller(String name, int poolSize, boolean allowCoreTimeOut,
                                          long keepAliveSeconds) {
        return new AsyncCaller(name, poolSize, allowCoreTimeOut, keepAliveSeconds);
    }
}
