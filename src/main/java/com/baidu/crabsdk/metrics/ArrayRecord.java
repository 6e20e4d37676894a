/*
 * Wraps two JSON arrays as a report item of type 6 with status 0. It serializes them as a
 * two-element array in which a missing array is replaced by an empty one, so each position keeps
 * its meaning.
 */
package com.baidu.crabsdk.metrics;

import org.json.JSONArray;

import com.baidu.crabsdk.report.data.ReportItem;

public final class ArrayRecord implements ReportItem {
    public JSONArray first;
    public JSONArray second;

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    public final void setFirst(JSONArray first) {
        this.first = first;
    }

    public final void setSecond(JSONArray second) {
        this.second = second;
    }

    @Override
    public final JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        JSONArray first = this.first;
        // Null slots become empty arrays, so the output always has exactly two elements.
        array.put(first == null ? new JSONArray() : first);
        JSONArray second = this.second;
        array.put(second == null ? new JSONArray() : second);
        return array;
    }
}
