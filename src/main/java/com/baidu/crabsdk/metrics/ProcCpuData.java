/*
 * Carries a process jiffy count and a CPU usage fraction as a report item of type 0 with status 0,
 * serialized as [procJiffies, cpuUsage].
 */
package com.baidu.crabsdk.metrics;

import org.json.JSONArray;
import org.json.JSONException;

import com.baidu.crabsdk.report.data.ReportItem;
import com.baidu.crabsdk.util.Logger2;

public final class ProcCpuData implements ReportItem {
    public long procJiffies;
    public float cpuUsage;

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    public final void setProcJiffies(long procJiffies) {
        this.procJiffies = procJiffies;
    }

    public final void setCpuUsage(float cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    @Override
    public final JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        array.put(this.procJiffies);
        // Putting a float can throw JSONException for a non-finite value such as NaN. The error is
        // logged, and the array is returned holding only the jiffy count.
        try {
            array.put(this.cpuUsage);
        } catch (JSONException e) {
            Logger2.exception("ProcCpuData error!", e);
        }
        return array;
    }
}
