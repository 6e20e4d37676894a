/*
 * Holds the fixed 24-byte message header and converts it to and from bytes in little-endian order.
 * The layout is magic (2), version (2), total length (4), message type (4), body type (2),
 * encryption mode (2), zip (2), crc (4) and auto-increment (2), at offsets 0, 2, 4, 8, 12, 14, 16,
 * 18 and 22. DlpMessage checks the magic and length on the raw buffer, passes the first 24 bytes
 * to fromBytes, and sets the total length before calling toBytes.
 */
package com.baidu.evnonex.libdlp.bean;

import com.baidu.evnonex.common.Logger;

import java.nio.ByteBuffer;

public class DlpMessageHeader {

    private static final String TAG = "DlpMessageHeader";
    private static final short DEFAULT_VERSION = 2;
    /**
     * Written little-endian, this value appears on the wire as byte 0x88 followed by 0x99.
     */
    private static final short MAGIC = (short) 0x9988;
    public static final byte MAGIC_HIGH = (byte) 0x99;
    public static final byte MAGIC_LOW = (byte) 0x88;
    /**
     * Must equal the sum of the field sizes written in toBytes. If the fields need more space, the
     * buffer overflows, and if they need less, trailing zero bytes are left.
     */
    public static final byte HEADER_LENGTH = 24;

    private short magic;
    private short version;
    /**
     * Total frame size in bytes, header plus body, which DlpMessage compares with the length of
     * the received array.
     */
    private int length;
    /**
     * Stored as four bytes even though DlpMessage declares its type constants as shorts.
     */
    private int msgType;
    private short bodyType;
    private short encryptionMode;
    private short zip;
    private int crc;
    private short autoIncrement;

    /**
     * A new header starts with the magic, version 2 and a length covering the header alone, so a
     * message with no body serializes as a valid 24-byte frame.
     */
    public DlpMessageHeader() {
        magic = MAGIC;
        version = DEFAULT_VERSION;
        length = HEADER_LENGTH;
    }

    /**
     * Accepts exactly 24 bytes and returns null for a wrong magic. The other fields are taken as
     * read, with no check on version, length or crc.
     */
    public static DlpMessageHeader fromBytes(byte[] array) {
        if (array.length != HEADER_LENGTH) {
            Logger.i(TAG, "消息头长度非法");
            return null;
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(array);
        byteBuffer.order(DlpMessage.DEFAULT_BYTE_ORDER);

        DlpMessageHeader dlpMessageHeader = new DlpMessageHeader();
        dlpMessageHeader.magic = byteBuffer.getShort();
        if (dlpMessageHeader.magic != MAGIC) {
            Logger.i(TAG, "magic非法");
            return null;
        }
        dlpMessageHeader.version = byteBuffer.getShort();
        dlpMessageHeader.length = byteBuffer.getInt();
        dlpMessageHeader.msgType = byteBuffer.getInt();
        dlpMessageHeader.bodyType = byteBuffer.getShort();
        dlpMessageHeader.encryptionMode = byteBuffer.getShort();
        dlpMessageHeader.zip = byteBuffer.getShort();
        dlpMessageHeader.crc = byteBuffer.getInt();
        dlpMessageHeader.autoIncrement = byteBuffer.getShort();
        return dlpMessageHeader;
    }

    /**
     * Writes the fields in the same order that fromBytes reads them, so the two methods must
     * change together to keep the layout in step.
     */
    public byte[] toBytes() {
        byte[] array = new byte[HEADER_LENGTH];
        ByteBuffer allocate = ByteBuffer.wrap(array);
        allocate.order(DlpMessage.DEFAULT_BYTE_ORDER);

        allocate.putShort(magic);
        allocate.putShort(version);
        allocate.putInt(length);
        allocate.putInt(msgType);
        allocate.putShort(bodyType);
        allocate.putShort(encryptionMode);
        allocate.putShort(zip);
        allocate.putInt(crc);
        allocate.putShort(autoIncrement);

        return array;
    }

    public static byte getHeaderLength() {
        return HEADER_LENGTH;
    }

    public static boolean isLegalMagic(short magic) {
        return magic == MAGIC;
    }

    @Override
    public String toString() {
        return "DlpMessageHeader{" +
                "magic=" + magic +
                ", version=" + version +
                ", length=" + length +
                ", msgType=" + msgType +
                ", bodyType=" + bodyType +
                ", encryptionMode=" + encryptionMode +
                ", zip=" + zip +
                ", crc=" + crc +
                ", autoIncrement=" + autoIncrement +
                '}';
    }

    public short getAutoIncrement() {
        return autoIncrement;
    }

    public short getBodyType() {
        return bodyType;
    }

    public int getCrc() {
        return crc;
    }

    public short getEncryptionMode() {
        return encryptionMode;
    }

    public short getMagic() {
        return magic;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getTotalLength() {
        return length;
    }

    public short getVersion() {
        return version;
    }

    public short getZip() {
        return zip;
    }

    public void setAutoIncrement(short autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    public void setBodyType(short bodyType) {
        this.bodyType = bodyType;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public void setEncryptionMode(short encryptionMode) {
        this.encryptionMode = encryptionMode;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setTotalLength(int length) {
        this.length = length;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public void setZip(short zip) {
        this.zip = zip;
    }

}
