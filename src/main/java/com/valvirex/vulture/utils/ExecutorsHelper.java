package com.valvirex.vulture.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executors of the video-call code. runAsCache runs work on a cached thread
 * pool (threads are made as needed and reused while idle).
 */
public final class ExecutorsHelper {

    private static final ExecutorService CACHE = Executors.newCachedThreadPool();

    private ExecutorsHelper() {
    }

    public static void runAsCache(Runnable runnable) {
        CACHE.execute(runnable);
    }
}
