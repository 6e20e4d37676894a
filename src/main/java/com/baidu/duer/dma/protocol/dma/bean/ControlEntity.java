/*
 * Holds one outgoing control command: its request id, raw bytes, an optional callback, whether a
 * response is awaited, a socket-kind flag and a creation time. The constructors chain down to the
 * four-argument one, so every constructor except the id-only one sets data, callback and the ack
 * flag in one place. Equality and hash code look only at requestId, so two entities with the same
 * id match in sets and maps whatever their data.
 */
package com.baidu.duer.dma.protocol.dma.bean;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;

import java.util.Properties;

/**
 * 控制指令实体，以 {@link ControlEntity#requestId} 作为唯一标识
 */
public class ControlEntity extends Properties {
    public String requestId;
    public byte[] data;
    //回调接口
    public IDmaRequestCmdCallback cmdCallback;
    //是否需要等待Response回应
    public boolean isAck = false;
    //Socket类型
    public boolean isHeartSocket;
    //创建时间
    public long createTime;

    /**
     * 添加了requestId的构造函数，该requestId是命令唯一标识
     *
     * @param requestId
     * @param data
     */
    public ControlEntity(String requestId, byte[] data) {
        // Delegates with isAck false, so a command built this way expects no response and has no
        // callback.
        this(requestId, data, false);
    }

    public ControlEntity(String requestId, byte[] data, boolean isAck) {
        this(requestId, data, null, isAck);
    }

    public ControlEntity(String requestId, byte[] data, IDmaRequestCmdCallback cmdCallback) {
        this(requestId, data, cmdCallback, false);
    }

    /**
     * 存储request的id、数据、回调以及是否需要回应
     *
     * @param requestId
     * @param data
     * @param cmdCallback
     * @param isAck
     */
    public ControlEntity(String requestId, byte[] data, IDmaRequestCmdCallback cmdCallback, boolean isAck) {
        this.requestId = requestId;
        this.data = data;
        this.isAck = isAck;
        this.cmdCallback = cmdCallback;
    }

    /**
     * 仅设置requestId的构造函数
     *
     * @param requestId
     */
    public ControlEntity(String requestId) {
        // Leaves data and callback null, isAck false and createTime 0; because equality depends
        // only on requestId, an entity built this way still matches a fuller entity with the same
        // id.
        this.requestId = requestId;
    }

    public IDmaRequestCmdCallback getCmdCallback() {
        return cmdCallback;
    }

    public long getCreateTime() {
        return createTime;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * 获取requestId
     * @return request的id
     */
    public String getRequestId() {
        return requestId;
    }

    public boolean isAck() {
        return isAck;
    }

    public boolean isHeartSocket() {
        return isHeartSocket;
    }

    /**
     * No constructor sets createTime, so it stays 0 until this setter is called.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHeartSocket(boolean heartSocket) {
        isHeartSocket = heartSocket;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ControlEntity that = (ControlEntity) o;
        // Compares ids only; the id on this side must be non-null or this throws
        // NullPointerException, and the getClass check means a subclass such as OtaPacketEntity
        // never equals a plain ControlEntity with the same id.
        return this.requestId.equals(that.requestId);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing the same single field; a null requestId throws
        // here too.
        return requestId.hashCode();
    }

}
