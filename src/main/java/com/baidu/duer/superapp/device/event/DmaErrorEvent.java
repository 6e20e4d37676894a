/*
 * Pairs a DmaError with a message; both have setters, so either value can change after
 * construction.
 */
package com.baidu.duer.superapp.device.event;

import com.baidu.duer.dma.channel.DmaError;

public class DmaErrorEvent {
    public DmaError error;
    public String message;

    public DmaErrorEvent(DmaError error, String message) {
        this.error = error;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DmaError getError() {
        return error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(DmaError error) {
        this.error = error;
    }
}
