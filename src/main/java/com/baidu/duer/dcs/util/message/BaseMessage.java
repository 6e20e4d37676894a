package com.baidu.duer.dcs.util.message;

import java.io.Serializable;

/**
 * A header and its payload: the shape of an event sent and of a client context entry.
 */
public class BaseMessage implements Serializable {
    private Header header;
    private Payload payload;

    public BaseMessage() {
    }

    public BaseMessage(Header header, Payload payload) {
        this.header = header;
        this.payload = payload;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
