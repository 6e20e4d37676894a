/*
 * Builds and parses framed messages made of a fixed 24-byte header from DlpMessageHeader followed
 * by a string body. The factory methods create outbound to-server and heartbeat messages with a
 * JSON body type. toBytes sets the header's length field to header plus body, encrypts the body
 * when asked, and joins the two. fromBytes goes the other way: isLegalMsg checks size, magic and
 * declared length, then the header is parsed and the body is decrypted or copied as text. Both
 * directions use the IV from getIv, so the encryption mode and key must match on both ends.
 */
package com.baidu.evnonex.libdlp.bean;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.utils.AuthenticationUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 互联互通消息
 */
public class DlpMessage {

    private static final String TAG = "DlpMessage";
    /**
     * Every multi-byte header field is read and written little-endian, and DlpMessageHeader uses
     * this same order, so changing it changes the wire format for both classes.
     */
    public static final ByteOrder DEFAULT_BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

    /** 加密方式，未加密*/
    public static final byte UNENCRYPTED = 0;
    /** 加密方式，AES/CBC*/
    public static final byte AES128_CBC = 1;
    /** 应用协议 */
    public static final byte APPLICATION_PROTOCOL_V2 = 2;
    /** body类型为json */
    public static final short BODY_TYPE_JSON = 1;
    /** body类型为pb */
    public static final short BODY_TYPE_PB = 2;
    /** 消息类型发送给服务端 */
    public static final short MSG_TYPE_TO_SERVER = 1;
    /** 消息类型发送给客户端 */
    public static final short MSG_TYPE_TO_CLIENT = 2;
    /** 消息类型-心跳消息请求 */
    public static final short MSG_TYPE_HEARTBEAT_REQ = 1001;
    /** 消息类型-心跳消息响应 */
    public static final short MSG_TYPE_HEARTBEAT_RESP = 1002;

    /**
     * toBytes overwrites this header's length field each time a body is serialized.
     */
    private DlpMessageHeader header;
    public String body;

    /**
     * The encryptionMode given here decides in toBytes whether the body is encrypted, which
     * happens only for AES128_CBC together with a non-null key.
     */
    public static DlpMessage getToServerMsg(String body, byte encryptionMode) {
        DlpMessageHeader header = new DlpMessageHeader();
        header.setMsgType(MSG_TYPE_TO_SERVER);
        header.setBodyType(BODY_TYPE_JSON);
        header.setEncryptionMode(encryptionMode);

        DlpMessage msg = new DlpMessage();
        msg.setHeader(header);
        msg.setBody(body);
        return msg;
    }

    /**
     * A heartbeat has no body, so toBytes returns only the 24-byte header, whose length of 24
     * comes from the header constructor.
     */
    public static DlpMessage getHeartBeatReqMsg() {
        DlpMessageHeader header = new DlpMessageHeader();
        header.setMsgType(MSG_TYPE_HEARTBEAT_REQ);
        header.setBodyType(BODY_TYPE_JSON);
        header.setEncryptionMode(UNENCRYPTED);

        DlpMessage msg = new DlpMessage();
        msg.setHeader(header);
        return msg;
    }

    /**
     * Identical to the request except for message type 1002.
     */
    public static DlpMessage getHeartBeatRespMsg() {
        DlpMessageHeader header = new DlpMessageHeader();
        header.setMsgType(MSG_TYPE_HEARTBEAT_RESP);
        header.setBodyType(BODY_TYPE_JSON);
        header.setEncryptionMode(UNENCRYPTED);

        DlpMessage msg = new DlpMessage();
        msg.setHeader(header);
        return msg;
    }

    /**
     * Returns null on any failure: a frame that fails isLegalMsg, a bad header, an unsupported
     * encryption mode or a decryption error. If the header says encrypted but aesKey is null, the
     * body is read as plain text rather than rejected.
     */
    public static DlpMessage fromBytes(byte[] array, byte[] aesKey) {
        if (!isLegalMsg(array)) {
            return null;
        }

        DlpMessage dlpMessage = new DlpMessage();
        DlpMessageHeader dlpMessageHeader =
                DlpMessageHeader.fromBytes(Arrays.copyOf(array, DlpMessageHeader.getHeaderLength()));
        if (dlpMessageHeader == null) {
            return null;
        }
        dlpMessage.setHeader(dlpMessageHeader);

        String body;
        if (dlpMessageHeader.getEncryptionMode() != UNENCRYPTED && aesKey != null) {
            if (dlpMessageHeader.getEncryptionMode() == AES128_CBC) {
                byte[] base64Msg = Arrays.copyOfRange(array,
                        DlpMessageHeader.getHeaderLength(), array.length);
                // The encrypted body arrives as text bytes, which are turned into a String with
                // the platform default charset before decryption.
                String base64Str = new String(base64Msg, 0, base64Msg.length);
                try {
                    byte[] decodeMsg = AuthenticationUtils.aesDecrypt(base64Str, getIv(),  aesKey);
                    body = new String(decodeMsg, 0, decodeMsg.length);
                } catch (Exception e) {
                    Logger.i(TAG, "解密错误，消息非法");
                    return null;
                }
            } else {
                return null;
            }
        } else {
            // Example: a 34-byte frame yields a body from bytes 24 to 33, decoded with the default
            // charset.
            body = new String(array, DlpMessageHeader.getHeaderLength(),
                    array.length - DlpMessageHeader.getHeaderLength());
        }
        dlpMessage.setBody(body);
        return dlpMessage;
    }

    /**
     * Checks only the 2-byte magic at offset 0 and the 4-byte length at offset 4, and the version
     * short between them is read and discarded. A 30-byte array whose length field says 30 passes,
     * and one that says 31 fails.
     */
    private static boolean isLegalMsg(byte[] array) {
        if (array.length < DlpMessageHeader.getHeaderLength()) {
            Logger.i(TAG, "消息长度小于最小长度，消息非法");
            return false;
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(array);
        byteBuffer.order(DEFAULT_BYTE_ORDER);
        short magic = byteBuffer.getShort();
        if (!DlpMessageHeader.isLegalMagic(magic)) {
            Logger.i(TAG, "Magic Number不匹配，非DuerOS互联互通消息");
            return false;
        }
        byteBuffer.getShort();
        int msgLength = byteBuffer.getInt();
        if (array.length != msgLength) {
            Logger.i(TAG, "消息头标称的长度和实际长度不匹配，消息非法");
            return false;
        }

        return true;
    }

    public byte[] toBytes() {
        return toBytes(null);
    }

    /**
     * Without a body, the header bytes are returned with whatever length field the header already
     * holds. Otherwise the body's default-charset bytes follow the header, encrypted only for
     * AES128_CBC with a key. Example: a 10-byte body gives length 34 and a 34-byte array, with the
     * header at 0 to 23 and the body at 24 to 33. Returns null if encryption throws.
     */
    public byte[] toBytes(byte[] aesKey) {
        if (null == body) {
            return header.toBytes();
        }

        byte[] bodyBytes = body.getBytes();
        if (header.getEncryptionMode() == AES128_CBC && aesKey != null) {
            try {
                String bodyStr = AuthenticationUtils.aesEncrypt(bodyBytes, getIv(),  aesKey);
                bodyBytes = bodyStr.getBytes();
            } catch (Exception e) {
                Logger.i(TAG, "加密错误: " + e);
                return null;
            }
        }

        // The length must be set before header.toBytes so that the serialized header carries the
        // total frame size that isLegalMsg checks on receipt.
        header.setTotalLength((short) (bodyBytes.length + DlpMessageHeader.getHeaderLength()));
        byte[] headerBytes = header.toBytes();
        byte[] msg = new byte[header.getTotalLength()];
        ByteBuffer byteBuffer = ByteBuffer.wrap(msg);
        byteBuffer.put(headerBytes);
        byteBuffer.put(bodyBytes);

        return msg;
    }

    /**
     * Encryption and decryption both use these same 16 bytes as the IV, so any change must be made
     * on both peers.
     */
    private static byte[] getIv() {
        return "1111111111111111".getBytes();
    }

    public String getBody() {
        return body;
    }

    public DlpMessageHeader getHeader() {
        return header;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHeader(DlpMessageHeader header) {
        this.header = header;
    }
}
