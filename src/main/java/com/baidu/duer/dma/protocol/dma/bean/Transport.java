/*
 * Pairs a packet's header, held as a 16-bit short, with its payload bytes; it only stores them and
 * does no parsing or length checks.
 */
package com.baidu.duer.dma.protocol.dma.bean;

/**
 * dma 通信的数据包数据结构：header + payload
 */
public class Transport {
    public short     header;
    public byte[]    payload;

    public short getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setHeader(short header) {
        this.header = header;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
