/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.ping;

import java.net.InetAddress;

/** Pings a host with InetAddress.isReachable (no shell ping here), retryCount times. */
public final class PingUtil {
    public static PingResult ping(InetAddress address, PingConfig config) {
        PingResult result = new PingResult(address);
        if (address == null) {
            result.error = "unknown host";
            return result;
        }
        int sent = Math.max(1, config.getRetryCount());
        int lost = 0;
        long start = System.nanoTime();
        for (int i = 0; i < sent; i++) {
            try {
                if (!address.isReachable(config.getTimeoutMs())) lost++;
            } catch (Exception e) {
                lost++;
                result.error = e.getMessage();
            }
        }
        result.timeTaken = (System.nanoTime() - start) / 1e6 / sent;
        result.packetsTransmitted = sent;
        result.packetsLost = lost;
        result.reachable = (float) lost / sent < config.getLossThreshold();
        result.summary = sent + " packets transmitted, " + (sent - lost) + " received";
        result.fullOutput = result.summary;
        return result;
    }
}
