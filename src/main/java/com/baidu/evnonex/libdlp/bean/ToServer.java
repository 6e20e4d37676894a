package com.baidu.evnonex.libdlp.bean;

/**
 * A message to the device/server: header plus payload (the "to_server" member of ToServerOuter).
 */
public class ToServer {
    private Header header;
    private Payload payload;

    public ToServer() {
    }

    public ToServer(Header header, Payload payload) {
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
        return "ToServer{header=" + header + ", payload=" + payload + '}';
    }
}
