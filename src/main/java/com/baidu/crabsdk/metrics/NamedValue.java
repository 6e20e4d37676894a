/*
 * Pairs a name with a long value as a report item of type 7 with status 0, serialized as the
 * two-element array [name, value].
 */
package com.baidu.crabsdk.metrics;

import org.json.JSONArray;

import com.baidu.crabsdk.report.data.ReportItem;

public final class NamedValue implements ReportItem {
    public String name;
    public long value;

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    @Override
    public final JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        array.put(this.name);
        array.put(this.value);
        return array;
    }
}
