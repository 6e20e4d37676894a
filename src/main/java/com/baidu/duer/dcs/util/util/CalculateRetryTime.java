package com.baidu.duer.dcs.util.util;

/**
 * Retry delays that double from the base up to the limit, and start again at the base after reset.
 */
public class CalculateRetryTime {
    private final long baseTime;
    private final long maxTime;
    private long current;

    public CalculateRetryTime() {
        this(1000L, 60 * 1000L);
    }

    public CalculateRetryTime(long baseTime, long maxTime) {
        this.baseTime = baseTime;
        this.maxTime = maxTime;
        this.current = baseTime;
    }

    /** The delay for the next retry; each call doubles the following one, up to the limit. */
    public synchronized int getRetryTime() {
        int time = (int) current;
        current = Math.min(maxTime, current * 2);
        return time;
    }

    public synchronized void reset() {
        current = baseTime;
    }
}
