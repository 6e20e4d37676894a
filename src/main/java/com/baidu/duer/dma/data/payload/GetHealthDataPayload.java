/*
 * Holds the health data and an error code for one request. Both start null and are set separately,
 * so a reader may find either one set without the other.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

public class GetHealthDataPayload extends BasePayload {
    private Dma.ErrorCode errorCode;
    private Dma.HealthData healthData;

    public GetHealthDataPayload(String requestId) {
        super(requestId);
    }

    public Dma.ErrorCode getErrorCode() {
        return errorCode;
    }

    public Dma.HealthData getHealthData() {
        return healthData;
    }

    public void setErrorCode(Dma.ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setHealthData(Dma.HealthData healthData) {
        this.healthData = healthData;
    }
}
