/*
 * Pings one host, resolving its name on first use, either directly through ping or in the
 * background through execute. All tasks share one single-thread executor, so background pings from
 * different tasks run one after another. The background loop calls ping while repeatCount is
 * positive, keeps the last result's packet count and time, and sets finished when it ends or when
 * an exception stops it.
 */
package com.baidu.crabsdk.ping;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PingTask {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final PingConfig config;
    public InetAddress address;
    public long timeTaken;
    public String host;
    public int packetsSent;
    public int repeatCount;
    public boolean finished;

    private PingTask() {
        this.timeTaken = 0;
        this.host = null;
        this.config = new PingConfig();
        this.packetsSent = 0;
        this.repeatCount = 1;
        this.finished = false;
    }

    public static PingTask forHost(String host) {
        PingTask task = new PingTask();
        task.host = host;
        return task;
    }

    /**
     * Each call queues another runnable on the shared executor. Instances are created only through
     * forHost.
     */
    public final void execute() { executor.execute(new PingTask.PingRunnable(this)); }

    public final PingResult ping() throws UnknownHostException {
        // Clears finished so a caller polling it sees the ping as in progress; the runnable sets
        // it to true again when its loop ends.
        this.finished = false;

        // The name is resolved once and cached, so changing host has no effect once address is
        // set. If both are null, PingUtil receives a null address.
        if (this.address == null && this.host != null) {
            this.address = InetAddress.getByName(this.host);
        }

        return PingUtil.ping(this.address, this.config);
    }

    public final PingTask resetTimeout() {
        this.config.resetTimeout();
        return this;
    }

    final class PingRunnable implements Runnable {
        final PingTask task;

        PingRunnable(PingTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
            try {
                while (true) {
                    if (PingTask.this.finished) {
                        return;
                    }

                    // With the default repeatCount of 1, the loop pings once and breaks on the
                    // next pass. timeTaken is truncated from double to long, so 12.7 becomes 12.
                    if (PingTask.this.repeatCount > 0) {
                        this.task.repeatCount--;
                        PingResult result = PingTask.this.ping();
                        PingTask.this.packetsSent = result.packetsTransmitted;
                        this.task.timeTaken = (long)result.timeTaken;
                        continue;
                    }
                    break;
                }
            } catch (Exception ignored) {
            }

            // Reached after the loop finishes or after any exception, such as a failed host
            // lookup, which is swallowed.
            PingTask.this.finished = true;
        }
    }
}
