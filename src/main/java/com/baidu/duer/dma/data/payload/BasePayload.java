/*
 * Base for every command payload here, holding the request id each subclass passes up.
 */
package com.baidu.duer.dma.data.payload;

public abstract class BasePayload {
    public String requestId;

    public BasePayload(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return this.requestId;
    }
}
