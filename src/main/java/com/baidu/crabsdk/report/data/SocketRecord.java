/*
 * Stores one timed TCP connect attempt, which MonitoredSocket.reportConnection creates and fills
 * before saving. The record is serialized as a positional JSON array with type tag 3. Its status
 * holds the connect result: 1 for success and -1 for failure.
 */
package com.baidu.crabsdk.report.data;

import java.util.UUID;

import org.json.JSONArray;

public final class SocketRecord implements ReportItem {
    public String uuid;
    public long beginTime;
    public long endTime;
    public long duration;
    /**
     * String fields start as empty strings, so an unset host, ip or error message serializes as an
     * empty string rather than null.
     */
    public String host = "";
    public int port;
    public String ip = "";
    public int status;
    public String errorMessage = "";

    public SocketRecord() {
        this.uuid = UUID.randomUUID().toString();
    }

    public final void setBeginTime(long paramLong) {
        this.beginTime = paramLong;
    }

    public final void setEndTime(long paramLong) {
        this.endTime = paramLong;
    }

    public final void setDuration(long paramLong) {
        this.duration = paramLong;
    }

    public final void setHost(String paramString) {
        this.host = paramString;
    }

    public final void setPort(int paramInt) {
        this.port = paramInt;
    }

    public final void setIp(String paramString) {
        this.ip = paramString;
    }

    public final void setStatus(int paramInt) {
        this.status = paramInt;
    }

    public final void setErrorMessage(String paramString) {
        this.errorMessage = paramString;
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final int getStatus() {
        // Returns the stored connect result instead of a fixed value, unlike the device and TCP
        // records.
        return this.status;
    }

    @Override
    public final JSONArray toJsonArray() {
        // Positions are fixed for readers: port sits between host and ip, and status comes before
        // duration, an order that differs from the field declarations.
        JSONArray localJSONArray = new JSONArray();
        localJSONArray.put(this.uuid);
        localJSONArray.put(this.beginTime);
        localJSONArray.put(this.endTime);
        localJSONArray.put(this.host);
        localJSONArray.put(this.port);
        localJSONArray.put(this.ip);
        localJSONArray.put(this.status);
        localJSONArray.put(this.duration);
        localJSONArray.put(this.errorMessage);
        return localJSONArray;
    }
}
