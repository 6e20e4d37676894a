/*
 * Mutable result of a ping to a fixed address. error starts null, and the other fields keep Java
 * defaults until the caller fills them.
 */
package com.baidu.crabsdk.ping;

import java.net.InetAddress;

public final class PingResult {
    public final InetAddress address;
    public boolean reachable;
    public String error;
    public double timeTaken;
    public int packetsTransmitted;
    public int packetsLost;
    public String fullOutput;
    public String summary;

    public PingResult(InetAddress address) {
        this.error = null;
        this.address = address;
    }

    @Override
    public final String toString() {
        // The labels differ from the field names: ia, isReachable, packetsLoss, fullString and
        // result stand for address, reachable, packetsLost, fullOutput and summary.
        return "PingResult{ia=" + this.address + ", isReachable=" + this.reachable + ", error='" + this.error
                + "', timeTaken=" + this.timeTaken + ", packetsTransmitted=" + this.packetsTransmitted
                + ", packetsLoss=" + this.packetsLost + ", fullString='" + this.fullOutput + "', result='" + this.summary + "'}";
    }
}
