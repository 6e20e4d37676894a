/*
 * Holds the fixed eight-byte header of a Duerlink message and converts it to and from bytes. The
 * layout is a two-byte magic and a two-byte length, then one byte each for version, type,
 * encryption mode and checksum, all in DuerlinkMsg.DEFAULT_BYTE_ORDER. fromBytes and toBytes walk
 * the fields in the same order.
 */
package com.baidu.evnonex.common.bean;

import com.baidu.evnonex.common.Logger;

import java.nio.ByteBuffer;

// 默认消息头大小为8  byte
public class DuerlinkMsgHeader {
    private static final String TAG = "DuerlinkMsgHeader";

    public static final short MAGIC = (short) 0x9988;
    public static final byte HEADER_LENGTH = 8;

    private short magic = MAGIC;
    /**
     * Starts at the header size. The class never derives it from a message body; it changes only
     * through setTotalLength or fromBytes.
     */
    private short length = HEADER_LENGTH;
    private byte version;
    private byte type;
    private byte encryptionMode;
    /**
     * Defaults to zero; nothing here computes it.
     */
    private byte checksum = 0x00;

    public static DuerlinkMsgHeader fromBytes(byte[] data) {
        // Requires exactly eight bytes. The magic is read as-is and is not compared with MAGIC
        // here.
        if (data.length != HEADER_LENGTH) {
            Logger.i(TAG, "消息头长度非法");
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(DuerlinkMsg.DEFAULT_BYTE_ORDER);
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.magic = buffer.getShort();
        header.length = buffer.getShort();
        header.version = buffer.get();
        header.type = buffer.get();
        header.encryptionMode = buffer.get();
        header.checksum = buffer.get();
        return header;
    }

    /**
     * Returns a new eight-byte array whatever the length field holds.
     */
    public byte[] toBytes() {
        byte[] data = new byte[HEADER_LENGTH];
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(DuerlinkMsg.DEFAULT_BYTE_ORDER);
        buffer.putShort(magic);
        buffer.putShort(length);
        buffer.put(version);
        buffer.put(type);
        buffer.put(encryptionMode);
        buffer.put(checksum);
        return data;
    }

    public byte getChecksum() {
        return this.checksum;
    }

    public byte getEncryptionMode() {
        return this.encryptionMode;
    }

    public short getMagic() {
        return this.magic;
    }

    public short getTotalLength() {
        return this.length;
    }

    public byte getType() {
        return this.type;
    }

    public byte getVersion() {
        return this.version;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public void setEncryptionMode(byte encryptionMode) {
        this.encryptionMode = encryptionMode;
    }

    public void setMagic(short magic) {
        this.magic = magic;
    }

    public void setTotalLength(short length) {
        this.length = length;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setVersion(byte version) {
        this.version = version;
    }
}
