package com.baidu.evnonex.libdlp.bean;

/**
 * A message to the client: header plus payload (the "to_client"/"directive" member of ToClientOuter).
 */
public class ToClient {
    private Header header;
    private Payload payload;

    public ToClient() {
    }

    public ToClient(Header header, Payload payload) {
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

    @Override
    public String toString() {
        return "ToClient{header=" + header + ", payload=" + payload + '}';
    }
}
