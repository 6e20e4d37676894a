/*
 * Encodes and decodes DMA frames. A 16-bit header packs the version, stream id, flags and a
 * length-width bit, followed by an 8- or 16-bit payload length and the payload. For outgoing
 * frames, buildHeaderBuffer packs the header and toByteArray lays out header, length and payload.
 * Control envelopes travel on stream 0 with a 1-byte length, and silent OTA data on stream 2 with
 * a 2-byte length. The parse methods read header, length, index and CRC fields from a stream
 * through readFully, which blocks until each field is complete. The class keeps no per-instance
 * state.
 */
package com.baidu.duer.dma.protocol.dma;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.Header;
import com.baidu.duer.dma.protocol.dma.bean.Transport;
import com.baidu.duer.dma.protocol.dma.bean.VersionExchange;
import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.ByteUtil;
import com.baidu.duer.dma.utils.Logger;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Transport helper
 *
 */
public class TransportHelper {

    private static final String TAG = "TransportHelper";

    /**
     * parserHeader rejects any buffer whose length differs from this.
     */
    public static final int HEADER_LENGTH = 2;

    /**
     * The version exchange block is zero-padded to this size; only its first four bytes carry
     * data.
     */
    public static final int VERSION_EXCHANGE_LENGTH = 20;

    /**
     * Build the Header object
     *
     * @param streamId
     * @param type
     * @return
     */
    private Header buildHeader(byte streamId, Header.PayloadType type) {
        Header header = new Header();
        // Every outgoing header uses version 1.
        header.setVersion((byte) 1);
        header.setPayloadType(type);
        header.setStreamId(streamId);
        return header;
    }

    private VersionExchange getVersionExchange() {
        VersionExchange vec = new VersionExchange();
        vec.setProtocolId((short) 0xfdc2);
        vec.setMajorVersion((byte) 1);
        vec.setMinorVersion((byte) 1);
        return vec;
    }

    /**
     * The frame is the 2-byte header, then a 1- or 2-byte length, then the payload. For example, a
     * 5-byte payload with LENGTH_8 gives 2 + 1 + 5 = 8 bytes.
     */
    private byte[] toByteArray(Transport transport, Header.PayloadType type) {
        if (transport == null) {
            return null;
        }
        short header = transport.getHeader();
        byte[] payload = transport.getPayload();
        int pl;
        pl = Header.PayloadType.LENGTH_16 == type ? 4 : 3;
        ByteBuffer ret = ByteBuffer.allocate(payload.length + pl);
        ret.put(ByteUtil.short2Byte(header));

        if (Header.PayloadType.LENGTH_16 == type) {
            ret.put(ByteUtil.short2Byte((short) payload.length));
        } else {
            ret.put((byte) payload.length);
        }
        ret.put(payload);
        return ret.array();
    }

    /**
     * Build the control command envelope
     *
     * @param envelope
     * @return
     */
    public byte[] buildControlCommandEnvelope(Dma.ControlEnvelope envelope) {
        // Control envelopes are serialized protobuf sent on stream 0 with a one-byte length field.
        Transport packet2 = new Transport();
        Header.PayloadType type = Header.PayloadType.LENGTH_8;
        byte stream_id = 0;
        packet2.setHeader(buildHeaderBuffer(stream_id, type));
        packet2.setPayload(envelope.toByteArray());
        if (Logger.isDebug()) {
            Logger.e(TAG, "buildControlCommandEnvelope::" + envelope.toString());
        }
        byte[] data = toByteArray(packet2, type);
        if (Logger.isDebug()) {
            Logger.e(TAG, "buildControlCommandEnvelope::data::" + ArrayUtil.toHex(data));
        }
        return data;
    }

    /**
     * Build header buffer
     *
     * @param streamId
     * @param payLoadType
     * @return
     */
    public short buildHeaderBuffer(byte streamId, Header.PayloadType payLoadType) {
        // Bit layout: version from bit 12, stream id from bit 7, flags from bit 1, and bit 0 set
        // for a 16-bit length. With zero flags, stream 0 and LENGTH_8 give 0x1000, while stream 2
        // and LENGTH_16 give 0x1101.
        Header header = buildHeader(streamId, payLoadType);
        short head = 0;
        //byte include 8 bits, head is short, need 16
        head = (short) (head | ((short) (header.getStreamId()) << 7));
        head = (short) (head | ((((short) (header.getVersion())) << 12)));
        head |= header.getFlags() << 1;

        if (header.getPayloadType() == Header.PayloadType.LENGTH_16) {
            head |= 0x01;
        }
        return head;
    }

    /**
     * Build silent ota envelope
     *
     * @param envelope
     * @return
     */
    public byte[] buildSilentOtaEnvelope(byte[] envelope) {
        Transport packet2 = new Transport();
        Header.PayloadType type = Header.PayloadType.LENGTH_16;
        byte stream_id = 2; //Slient OTA stream
        packet2.setHeader(buildHeaderBuffer(stream_id, type));
        packet2.setPayload(envelope);
        byte[] data = toByteArray(packet2, type);
        if (Logger.isDebug()) {
            Logger.e(TAG, "buildControlCommandEnvelope::data::" + ArrayUtil.toHex(data));
        }
        return data;
    }

    /**
     * Get the version exchange bytes
     *
     * @return
     */
    public byte[] getVersionExchangeBytes() {
        // Two protocol-id bytes, then major, then minor; the remaining 16 bytes stay zero from
        // allocate.
        VersionExchange vec = getVersionExchange();
        byte[] sizeByte = ByteUtil.short2Byte(vec.getProtocolId());
        ByteBuffer byteBuffer = ByteBuffer.allocate(VERSION_EXCHANGE_LENGTH).put(sizeByte);
        byteBuffer.put(vec.getMajorVersion());
        byteBuffer.put(vec.getMinorVersion());
        return byteBuffer.array();
    }

    /**
     * Parse the index of audio payload
     *
     * @param inpuStream
     * @param index
     * @return
     * @throws Exception
     */
    public int parseAudioPayloadIndex(InputStream inpuStream, int index) throws Exception {
        // index is the number of bytes to read, not a position.
        byte[] indexBuf = new byte[index];
        readFully(inpuStream, indexBuf);
        return ByteUtil.bytesToInt(indexBuf, 0);
    }

    /**
     * Parse the crc of audio payload
     *
     * @param inpuStream
     * @param crcLength
     * @return
     * @throws Exception
     */
    public long parseAudioPayLoadCRC(InputStream inpuStream, int crcLength) throws Exception {
        // crcLength must be at least 4. Only the first four bytes are decoded, as little-endian.
        byte[] crc = new byte[crcLength];
        readFully(inpuStream, crc);
        long value = unlongFrom4Bytes(crc, true);
        return value;
    }

    /**
     * Parse payload length
     *
     * @param inputStream
     * @param length
     * @return
     * @throws Exception
     */
    public int parsePayloadLength(InputStream inputStream, int length) throws Exception {
        // length should be 2 when the header's length bit is set, and 1 otherwise. A single byte
        // is read unsigned, so 0xC8 gives 200.
        byte[] payloadLength = new byte[length];
        readFully(inputStream, payloadLength);
        int index = 0;
        if (length == 2) {
            short s = ByteUtil.byteToShort(payloadLength);
            index = ByteUtil.short2Int(s);
        } else {
            index = payloadLength[0] & 0x00FF;
        }
        return index;
    }

    /**
     * Parse version exchange
     *
     * @param data
     * @return
     */
    public VersionExchange parseVersionExchange(byte[] data) {
        // Reads only the first four bytes but still requires the full 20.
        if (VERSION_EXCHANGE_LENGTH > data.length) {
            Logger.e(TAG, "parseVersionExchange :: data length ::" + data.length);
            return null;
        }
        byte[] protol = new byte[2];
        System.arraycopy(data, 0, protol, 0, 2);
        short portid = ByteUtil.byteToShort(protol);
        byte majorVersion = data[2];
        byte minorVersion = data[3];

        VersionExchange vec = new VersionExchange();
        vec.setProtocolId(portid);
        vec.setMinorVersion(minorVersion);
        vec.setMajorVersion(majorVersion);
        return vec;
    }

    /**
     * Parser header
     *
     * @param headBuffer
     * @return
     */
    public Header parserHeader(byte[] headBuffer) {
        // This reverses buildHeaderBuffer's packing, except that flags keep their bit positions
        // 1–6 instead of being shifted down. For example, 0x1101 yields stream (0x1101 >> 7) &
        // 0x1f = 2 and version 1.
        if (HEADER_LENGTH != headBuffer.length) {
            return null;
        }
        short headerShort = ByteUtil.byteToShort(headBuffer);
        Header header = new Header();
        header.setPayloadType(Header.PayloadType.toEnum(headerShort & 0x01));
        header.setFlags((byte) (headerShort & 0x7e));
        header.setStreamId((byte) ((headerShort >> 7) & 0x1f));
        header.setVersion((byte) ((headerShort >> 12) & 0xff));
        return header;
    }

    /**
     * Parse the control envelope
     *
     * @param data
     * @return
     * @throws InvalidProtocolBufferException
     */
    public Dma.ControlEnvelope parserControlEnvelope(byte[] data) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException rather than returning null.
        if (data == null) {
            return null;
        }
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.parseFrom(data);
        return controlEnvelope;
    }

    /**
     * A single read may return fewer bytes than asked, so it loops. End of stream before the
     * buffer is full throws EOFException, and an empty buffer returns at once.
     */
    private void readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
    }

    /**
     * Get long from 4 bytes
     *
     * @param b
     * @param littleEndian
     * @return
     */
    public long unlongFrom4Bytes(byte[] b, boolean littleEndian) {
        // Each byte is masked to 0–255 before shifting, to stop sign extension. For example, bytes
        // 01 02 03 04 give 0x04030201 as little-endian and 0x01020304 as big-endian.
        long value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = 8;
            if (littleEndian) {
                shift *= i;
            } else {
                shift *= (3 - i);
            }
            value |= ((0x00000000000000FF & ((long) b[i])) << shift);
        }

        return value;
    }
}
