/*
 * Ping settings with defaults of packet size 128, a 1000 ms timeout, a loss threshold of 0.5 and 3
 * retries.
 */
package com.baidu.crabsdk.ping;

public final class PingConfig {
    public int packetSize;
    public int timeoutMs;
    public float lossThreshold;
    public int retryCount;

    public PingConfig() {
        this.packetSize = 128;
        this.timeoutMs = 1000;
        this.lossThreshold = 0.5F;
        this.retryCount = 3;
    }

    public final int getPacketSize() {
        return this.packetSize;
    }

    public final float getLossThreshold() {
        return this.lossThreshold;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final int getTimeoutMs() {
        return this.timeoutMs;
    }

    public final void resetTimeout() {
        // Both arguments are 1000, so this always sets the timeout back to 1000.
        this.timeoutMs = Math.max(1000, 1000);
    }
}
