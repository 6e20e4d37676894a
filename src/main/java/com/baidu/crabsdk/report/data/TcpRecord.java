/*
 * Describes one TCP measurement result, with type tag 9 and a fixed status of 0, and serializes it
 * as a positional JSON array. The static fields are shared by every instance and by other classes:
 * MonitoredSocket.reportConnection writes serverIp and serverPort after a successful probe
 * connection. The instance fields are filled one at a time through the setters before toJsonArray
 * is called.
 */
package com.baidu.crabsdk.report.data;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public final class TcpRecord implements ReportItem {
    // Updated from the last successful probe connection: its address and port.
    public static String serverIp = "0.0.0.0";
    public static long serverPort = 0L;
    /**
     * These three are static, so a value assigned to any of them applies to all instances at once.
     */
    public static double sampleRate = 0;
    public static int maxRetry = 3;
    public static int reportTotal = 0;

    public String host;
    public int resultCode;
    public String errorMessage;
    /**
     * Written as a nested array in the fifth entry of the output, not flattened into the outer
     * array.
     */
    public JSONArray details;
    public int retryCount;
    public int netType;
    public long beginTime;
    public long endTime;
    public long duration;
    public long bytesSent;
    public long dataSize;
    public String uuid;
    public double rate;

    public TcpRecord() {
        this.uuid = UUID.randomUUID().toString();
    }

    public final void setHost(String paramString) {
        this.host = paramString;
    }

    public final void setResultCode(int paramInt) {
        this.resultCode = paramInt;
    }

    public final void setErrorMessage(String paramString) {
        this.errorMessage = paramString;
    }

    public final void setDetails(JSONArray paramJSONArray) {
        this.details = paramJSONArray;
    }

    public final void setRetryCount(int paramInt) {
        this.retryCount = paramInt;
    }

    public final void setNetType(int paramInt) {
        this.netType = paramInt;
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

    public final void setBytesSent(long paramLong) {
        this.bytesSent = paramLong;
    }

    public final void setDataSize(long paramLong) {
        this.dataSize = paramLong;
    }

    @Override
    public final int getType() {
        return 9;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    public final void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public final JSONArray toJsonArray()
            throws JSONException {
        // In org.json, put(double) throws JSONException for NaN or infinite values, so rate must
        // be finite for serialization to succeed. The other entries are strings, numbers or an
        // array.
        JSONArray localJSONArray = new JSONArray();
        localJSONArray.put(this.uuid);
        localJSONArray.put(this.beginTime);
        localJSONArray.put(this.endTime);
        localJSONArray.put(this.host);
        localJSONArray.put(this.details);
        localJSONArray.put(this.rate);
        localJSONArray.put(this.resultCode);
        localJSONArray.put(this.retryCount);
        localJSONArray.put(this.duration);
        localJSONArray.put(this.dataSize);
        // bytesSent comes after dataSize, and netType is second to last, unlike the field
        // declarations; readers depend on these positions.
        localJSONArray.put(this.bytesSent);
        localJSONArray.put(this.netType);
        localJSONArray.put(this.errorMessage);
        return localJSONArray;
    }
}
