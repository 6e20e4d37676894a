/*
 * Wraps an OTA data chunk as a control entity with a null requestId, no callback and isAck true.
 */
package com.baidu.duer.dma.protocol.dma.bean;

/**
 * OTA数据包传输实体，requestId 传空，需要回应
 */
public class OtaPacketEntity extends ControlEntity {
    /**
     * 传递需要OTA的数据
     * @param data
     */
    public OtaPacketEntity(byte[] data) {
        super(null, data,null,true);
    }
}
