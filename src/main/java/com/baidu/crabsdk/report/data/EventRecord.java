/*
 * Holds the timing, host and outcome of one event and serializes them as a positional JSON array
 * with type tag 2. Each instance gets a random UUID at construction. status starts at 0, and
 * markSuccess sets it to 1; the class has no other method that changes it.
 */
package com.baidu.crabsdk.report.data;

import java.util.UUID;

import org.json.JSONArray;

public final class EventRecord implements ReportItem {
    public String uuid;
    public long beginTime;
    public long endTime;
    public long duration;
    public String host;
    public int resultCode;
    public String ip;
    public int status;
    public String errorMessage;

    /**
     * Random for each instance, so two records with identical fields still have different ids.
     */
    public EventRecord() {
        this.uuid = UUID.randomUUID().toString();
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final int getStatus() {
        return this.status;
    }

    public final void setBeginTime(long paramLong) {
        this.beginTime = paramLong;
    }

    public final void setHost(String paramString) {
        this.host = paramString;
    }

    public final void setIp(String paramString) {
        this.ip = paramString;
    }

    public final void setResultCode(int paramInt) {
        this.resultCode = paramInt;
    }

    public final void setErrorMessage(String paramString) {
        this.errorMessage = paramString;
    }

    public final void markSuccess() {
        this.status = 1;
    }

    public final void setEndTime(long paramLong) {
        this.endTime = paramLong;
    }

    public final void setDuration(long paramLong) {
        this.duration = paramLong;
    }

    @Override
    public final JSONArray toJsonArray() {
        // Array order differs from field order: status comes before duration, then resultCode, ip
        // and errorMessage. Readers depend on these positions.
        JSONArray localJSONArray = new JSONArray();
        localJSONArray.put(this.uuid);
        localJSONArray.put(this.beginTime);
        localJSONArray.put(this.endTime);
        localJSONArray.put(this.host);
        localJSONArray.put(this.status);
        localJSONArray.put(this.duration);
        localJSONArray.put(this.resultCode);
        localJSONArray.put(this.ip);
        localJSONArray.put(this.errorMessage);
        return localJSONArray;
    }
}
