/*
 * Holds the fields of a packet header (version, stream id, flags and payload-length type) as plain
 * bytes and an enum, along with the stream-id constants. It does no bit packing itself; its values
 * are read and written through the getters and setters. PayloadType records both the wire code for
 * the length type and how many bytes the payload-length field takes.
 */
package com.baidu.duer.dma.protocol.dma.bean;

/**
 * 数据包 header: version | streamId | flags | payload长度类型
 */
public class Header {

    /**
     * 控制指令Stream id
     */
    public static final byte CONTROL_STREAM_ID = 0x00;
    /**
     * 语音指令Stream id
     */
    public static final byte VOICE_STREAM_ID = 0x01;
    /**
     * 静默OTAStream id, 送Ota数据
     */
    public static final byte SILENT_OTA_STREAM_ID = 0x02;
    /**
     * These stream ids carry no description and continue the sequence from 0x03 to 0x08, so a new
     * id must avoid the range 0x00–0x08.
     */
    public static final byte VOICE_STREAM_LEFT_ID = 0x03;
    public static final byte VOICE_STREAM_RIGHT_ID = 0x04;
    public static final byte VOICE_BEAM_LEFT_ID = 0x05;
    public static final byte VOICE_BEAM_RIGHT_ID = 0x06;
    public static final byte VOICE_BEAM_ID = 0x07;
    public static final byte CALL_RECORDER_STREAM_ID = 0x08;

    /**
     * Defaults to LENGTH_8, so a header that never calls setPayloadType assumes a 1-byte
     * payload-length field.
     */
    public PayloadType payloadType = PayloadType.LENGTH_8;
    public byte version;
    public byte streamId;
    public byte flags;
    public byte getFlags() {
        return flags;
    }

    public PayloadType getPayloadType() {
        return payloadType;
    }

    public byte getStreamId() {
        return streamId;
    }

    public byte getVersion() {
        return version;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setPayloadType(PayloadType payloadType) {
        this.payloadType = payloadType;
    }

    public void setStreamId(byte streamId) {
        this.streamId = streamId;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    /**
     * value is the wire code of the length type and length is the size of the length field in
     * bytes: LENGTH_8 is code 0 with 1 byte, LENGTH_16 is code 1 with 2 bytes.
     */
    public static enum PayloadType {
        /**
         * <payload长度类型>:
         * 0：payload长度字段为8bits（1字节）
         * 1：payload长度字段为16bits（2字节）
         */

        LENGTH_8(0, 1),
        LENGTH_16(1, 2),
        ;
        public int value;
        /**
         * The initializer of 1 is always overwritten by the constructor, so the effective length
         * comes from each constant's arguments.
         */
        public int length = 1;
        /**
         * @param value
         */
        PayloadType(int value, int length) {
            this.value = value;
            this.length = length;
        }
        /**
         * Decodes a wire code by comparing it with each constant's value; it never returns null.
         */
        public static PayloadType toEnum(int v) {
            if (v == LENGTH_8.getValue()) {
                return LENGTH_8;
            }
            if (v == LENGTH_16.getValue()) {
                return LENGTH_16;
            }
            // Any other code, for example 2 or -1, falls back to LENGTH_8 instead of failing.
            return LENGTH_8;
        }
        public int getLength() {
            return length;
        }
        public int getValue() {
            return value;
        }
    }

}
