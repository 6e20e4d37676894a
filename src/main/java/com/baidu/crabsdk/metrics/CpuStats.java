/*
 * Holds four CPU time counters as a report item of type 5 with status 0, serialized as a flat
 * array of the four values.
 */
package com.baidu.crabsdk.metrics;

import org.json.JSONArray;

import com.baidu.crabsdk.report.data.ReportItem;

public final class CpuStats implements ReportItem {
    public long cpuUser;
    public long cpuNice;
    public long cpuSystem;
    public long cpuIdle;

    @Override
    public final int getType() {
        return 5;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    public final void setCpuUser(long cpuUser) {
        this.cpuUser = cpuUser;
    }

    public final void setCpuNice(long cpuNice) {
        this.cpuNice = cpuNice;
    }

    public final void setCpuSystem(long cpuSystem) {
        this.cpuSystem = cpuSystem;
    }

    public final void setCpuIdle(long cpuIdle) {
        this.cpuIdle = cpuIdle;
    }

    @Override
    public final JSONArray toJsonArray() {
        // The meaning of each value comes only from its position, so readers rely on the order
        // user, nice, system, idle. For example, counters 10, 0, 5 and 85 become [10,0,5,85].
        JSONArray array = new JSONArray();
        array.put(this.cpuUser);
        array.put(this.cpuNice);
        array.put(this.cpuSystem);
        array.put(this.cpuIdle);
        return array;
    }
}
