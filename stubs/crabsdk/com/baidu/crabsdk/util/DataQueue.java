/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Collects report rows of one type; full or flushed, the rows are handed over (kept here). */
public class DataQueue {
    private final int capacity;
    private final int type;
    private final List<JSONArray> rows = new ArrayList<>();
    private final List<JSONArray> flushed = new ArrayList<>();

    public DataQueue(int capacity, int type) {
        this.capacity = capacity;
        this.type = type;
    }

    public synchronized void add(JSONArray row) {
        rows.add(row);
        if (rows.size() >= capacity) flush();
    }

    public synchronized void flush() {
        flushed.addAll(rows);
        rows.clear();
    }

    public synchronized int size() {
        return rows.size();
    }

    public synchronized List<JSONArray> getFlushed() {
        return new ArrayList<>(flushed);
    }

    public int getType() {
        return type;
    }
}
