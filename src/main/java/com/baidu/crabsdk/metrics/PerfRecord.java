/*
 * Bundles one performance sample as a report item of type 8. Its identifier and creation time are
 * fixed at construction, and a tag and nested CPU and per-process readings are set later.
 * toJsonArray flattens it into five positions (uuid, timestamp, tag, CPU array, process array),
 * embedding each nested item's own array.
 */
package com.baidu.crabsdk.metrics;

import java.util.UUID;

import org.json.JSONArray;

import com.baidu.crabsdk.report.data.ReportItem;

public final class PerfRecord implements ReportItem {
    public String uuid;
    public long timestamp;
    public String tag;
    public CpuStats cpuStats;
    public ProcCpuData procStats;

    /**
     * Each record gets a random UUID and the wall-clock time in milliseconds at creation, not at
     * serialization.
     */
    public PerfRecord() {
        this.uuid = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setCpuStats(CpuStats cpuStats) {
        this.cpuStats = cpuStats;
    }

    public final void setProcStats(ProcCpuData procStats) {
        this.procStats = procStats;
    }

    @Override
    public final JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        array.put(this.uuid);
        array.put(this.timestamp);
        array.put(this.tag);
        CpuStats cpuStats = this.cpuStats;
        // Absent nested items become empty arrays so the five positions never shift.
        array.put(cpuStats != null ? cpuStats.toJsonArray() : new JSONArray());
        ProcCpuData procStats = this.procStats;
        array.put(procStats != null ? procStats.toJsonArray() : new JSONArray());
        return array;
    }
}
