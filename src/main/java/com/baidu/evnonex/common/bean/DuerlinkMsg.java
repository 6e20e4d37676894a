/*
 * Builds, serializes and parses binary link messages: an 8-byte DuerlinkMsgHeader followed by a
 * body of tag-length-value DuerlinkMsgElement entries. Static factory methods create a header with
 * a type and protocol version, then call appendElement, which keeps the header's total length in
 * step with the element list. toBytes and toBytesV5 turn a message into bytes, optionally
 * AES-encrypting the body and writing a checksum at byte 7. fromBytes checks the magic number and
 * length, decrypts when needed and splits the body back into elements. Key, IV and both protocol
 * versions are static fields, so every message in the process shares them, and they must be set
 * before building or parsing encrypted messages.
 */
package com.baidu.evnonex.common.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.dipb.common.codec.Aes;
import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.utils.AuthenticationUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Duerlink消息结构<br>
 *
 */
public class DuerlinkMsg {

    /**
     * Application protocol versions; the discovery messages put the current one in their header
     * version field.
     */
    public static final byte APPLICATION_PROTOCOL_V2 = 0x02;
    public static final byte APPLICATION_PROTOCOL_V3 = 0x03;

    /**
     * Wi-Fi configuration protocol versions; every factory except the two discovery ones uses the
     * current one as its header version.
     */
    public static final byte CONFIG_WIFI_PROTOCOL_V2 = 0x02;
    public static final byte CONFIG_WIFI_PROTOCOL_V3 = 0x03;
    public static final byte CONFIG_WIFI_PROTOCOL_V5 = 0x05;

    /**
     * Header type codes for the older request/response flow; each request type is paired with the
     * next value as its response.
     */
    public static final byte MSG_TYPE_CONFIG_WIFI_REQ = 0x07;
    public static final byte MSG_TYPE_CONFIG_WIFI_RESP = 0x08;
    public static final byte MSG_TYPE_DISCOVERY_REQ = 0x09;
    public static final byte MSG_TYPE_DISCOVERY_RESP = 0x0A;
    public static final byte MSG_TYPE_GET_DEVICE_ID_REQ = 0x05;
    public static final byte MSG_TYPE_GET_DEVICE_ID_RESP = 0x06;
    public static final byte MSG_TYPE_GET_WIFI_CONFIG_PROTOCOL_VERSION_REQ = 0x01;
    public static final byte MSG_TYPE_GET_WIFI_CONFIG_PROTOCOL_VERSION_RESP = 0x02;
    public static final byte MSG_TYPE_ONLINE_NOTIFY = 0x0B;
    public static final byte MSG_TYPE_RANDOM_NUM_REQ = 0x03;
    public static final byte MSG_TYPE_RANDOM_NUM_RESP = 0x04;

    /**
     * Header type codes for the V5 flow; toBytesV5 gives types 3 and 5 special per-element
     * encryption.
     */
    public static final byte MSG_TYPE_1_v5 = 0x01;
    public static final byte MSG_TYPE_2_v5 = 0x02;
    public static final byte MSG_TYPE_3_v5 = 0x03;
    public static final byte MSG_TYPE_4_v5 = 0x04;
    public static final byte MSG_TYPE_5_v5 = 0x05;
    public static final byte MSG_TYPE_6_v5 = 0x06;
    public static final byte MSG_TYPE_7_v5 = 0x07;
    public static final byte MSG_TYPE_8_v5 = 0x08;
    public static final byte MSG_TYPE_9_v5 = 0x09;
    public static final byte MSG_TYPE_10_v5 = 0x0a;
    public static final byte MSG_TYPE_11_v5 = 0x0b;
    public static final byte MSG_TYPE_12_v5 = 0x0c;
    public static final byte MSG_TYPE_13_v5 = 0x0d;
    public static final byte MSG_TYPE_14_v5 = 0x0e;

    public static final byte MSG_TYPE_100_v5 = 100;

    /**
     * Values for the header encryption mode; only AES128_CBC makes toBytes and fromBytes run AES,
     * and only when a key is set.
     */
    public static final byte AES128_CBC = 1;
    public static final byte UNENCRYPTED = 0;

    /**
     * Multi-byte fields are read and written little-endian, so the int 1 becomes 01 00 00 00.
     */
    public static final ByteOrder DEFAULT_BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

    private static final String TAG = "DuerlinkMsg";

    private static final int MAX_LENGTH = 1024;

    /**
     * Process-wide protocol versions, V2 until the setters change them; they affect only messages
     * built after the change.
     */
    private static byte configWifiProtocolVersion = CONFIG_WIFI_PROTOCOL_V2;
    private static byte applicationProtocolVersion = APPLICATION_PROTOCOL_V2;

    /**
     * Shared AES key and IV used by both serializers and by fromBytes; while key is null, toBytes
     * and fromBytes skip AES entirely.
     */
    private static byte[] key = null;
    private static byte[] iv = "1111111111111111".getBytes();

    /**
     * Elements in append order; serialization writes them in this order.
     */
    public List<DuerlinkMsgElement> elements = new ArrayList<DuerlinkMsgElement>();
    /**
     * Must be set before any element is appended, because appendElement drops elements while it is
     * null.
     */
    private DuerlinkMsgHeader header;

    public DuerlinkMsg() {
        iv = "1111111111111111".getBytes();
    }

    /**
     * 从字节数组中组装消息对象
     *
     * @param bytes
     *            消息的字节流
     * @return 消息对象
     */
    public static DuerlinkMsg fromBytes(byte[] bytes) {
        // 检查是否是合法的Duerlink消息
        if (!isLegalMsg(bytes)) {
            return null;
        }

        // The new message starts with no elements; each parsed element is appended below, which
        // also grows the header's total length.
        DuerlinkMsg msg = new DuerlinkMsg();

        // 从字节流中解析消息头，注意仅截取消息的前8个字节进行解析
        byte[] headerBytes = Arrays.copyOf(bytes, 8);
        // Only the first 8 bytes go to the header parser; everything after byte 8 is the element
        // body.
        DuerlinkMsgHeader header = DuerlinkMsgHeader.fromBytes(headerBytes);
        if (header == null) {
            return null;
        }
        msg.setHeader(header);
        byte[] elementsBytes = null;
        // A null key means the body is taken as plaintext even when the header says AES128_CBC.
        // Any mode other than the two known ones rejects the message.
        if (header.getEncryptionMode() == DuerlinkMsg.UNENCRYPTED
                || getKey() == null) {
            elementsBytes = Arrays.copyOfRange(bytes, 8, bytes.length);
        } else if (header.getEncryptionMode() == DuerlinkMsg.AES128_CBC) {
            byte[] en = Arrays.copyOfRange(bytes, 8, bytes.length);
            // The encrypted body is handed to aesDecrypt as a String built with the platform
            // default charset. Any decryption exception makes the whole parse return null.
            String encrypte = new String(en, 0, en.length);
            try {
                elementsBytes = AuthenticationUtils.aesDecrypt(encrypte,
                        getIv(), getKey());
            } catch (Exception e) {
                Logger.i(TAG, "解密错误，消息非法");
                return null;
            }
        } else {
            return null;
        }
        Logger.i("DuerlinkMsg  elements.length:" + elementsBytes.length);
        // pos always points at the tag byte of the next element; each element needs at least a tag
        // and a length byte.
        int pos = 0;
        // 解析elements
        while (pos < elementsBytes.length) {
            // 判断是否有tag和length
            if (pos + 2 > elementsBytes.length) {
                Logger.i(TAG, "元素长度不足，消息非法");
                return null;
            }

            // Tags 0x31 and 0x37 carry a two-byte length, so they need three header bytes before
            // the value.
            byte tag = (byte) (elementsBytes[pos] & 0xff);
            int length;
            int offset = 1;

            // tag为0x31和0x37的元素使用两个字节表示长度
            if (tag == (byte) 0x31 || tag == (byte) 0x37) {
                if (pos + 3 > elementsBytes.length) {
                    Logger.i(TAG, "元素长度不足，消息非法");
                    return null;
                }
                // The two length bytes are little-endian: 0x2C 0x01 gives 0x012C = 300, so the
                // element spans pos to pos + 303.
                length = (elementsBytes[pos + 1] & 0xff) | ((elementsBytes[pos + 2] & 0xff) << 8);
                offset = 2;
            } else {
                length = elementsBytes[pos + 1] & 0xff;
            }
            Logger.i("DuerlinkMsg  pos:" + pos + " length:" + length);

            // 判断val的长度是否合法
            int valEnd = pos + offset + 1 + length;
            // valEnd counts tag, length bytes and value: for a one-byte length of 5 at pos 0,
            // valEnd = 0 + 1 + 1 + 5 = 7, and the body must hold at least 7 bytes.
            if (valEnd > elementsBytes.length) {
                Logger.i(TAG, "元素val长度非法");
                return null;
            }

            // 生成element元素并追加到消息中
            DuerlinkMsgElement element = DuerlinkMsgElement
                    .fromBytes(Arrays.copyOfRange(elementsBytes, pos, valEnd));
            if (element == null) {
                return null;
            }
            msg.appendElement(element);

            // 如果只剩最后一个字节，则跳出循环
            if (valEnd == elementsBytes.length - 1) {
                // A single byte left after an element is ignored and does not count as a truncated
                // element, so a body of 8 bytes with one 7-byte element parses fine.
                break;
            }

            // 更新下一个元素的开始位置
            pos = valEnd;
        }

        return msg;
    }

    /**
     * Leaves out bduss, auth mode and identify, and passes -1 as the UDP port so that element is
     * skipped; the UDP IP element is still appended, with value -1.
     */
    public static DuerlinkMsg getConfigWifiReqMsg(String ssid, String password) {
        return getConfigWifiReqMsg(ssid, password, null, (byte) -1, null, -1,
                -1);
    }

    /**
     * Response carrying one result element; AES128_CBC only takes effect at serialization time if
     * a key is set.
     */
    public static DuerlinkMsg getConfigWifiRespMsg(byte status) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_CONFIG_WIFI_RESP);
        header.setEncryptionMode(AES128_CBC);

        // 设置消息元素
        DuerlinkMsgElement resultElement = DuerlinkMsgElement
                .getResultElement(status);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        msg.appendElement(resultElement);

        return msg;
    }

    /**
     * Request with a header only, so toBytes returns just the header bytes and does not encrypt
     * anything.
     */
    public static DuerlinkMsg getDeviceIdReqMsg() {
        // 构造数据头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_GET_DEVICE_ID_REQ);
        header.setEncryptionMode(AES128_CBC);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);

        return msg;
    }

    /**
     * Response with a single device id element, marked for AES128_CBC.
     */
    public static DuerlinkMsg getDeviceIdRespMsg(String deviceId) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_GET_DEVICE_ID_RESP);
        header.setEncryptionMode(AES128_CBC);

        // 设置消息元素
        DuerlinkMsgElement deviceIdElement = DuerlinkMsgElement
                .getDeviceIdElement(deviceId);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        msg.appendElement(deviceIdElement);

        return msg;
    }

    /**
     * Uses the application protocol version rather than the Wi-Fi configuration one, and leaves
     * the encryption mode as the header's default.
     */
    public static DuerlinkMsg getDiscoveryReqMsg() {
        // 构造数据头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getApplicationProtocolVersion());
        header.setType(MSG_TYPE_DISCOVERY_REQ);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);

        return msg;
    }

    /**
     * Elements are appended in a fixed order: protocol version, app id, device id, MAC, IP, port.
     * A receiver reading with getElementByTag finds them by tag regardless of that order.
     */
    public static DuerlinkMsg getDiscoveryRespMsg(byte dpv, String appId,
                                                  String deviceId, byte[] mac, int ip, int port) {
        // 构造数据头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getApplicationProtocolVersion());
        header.setType(MSG_TYPE_DISCOVERY_RESP);

        // 生成消息元素
        DuerlinkMsgElement applicationProtocolVersionElement = DuerlinkMsgElement
                .getApplicationProtocolVersionElement(dpv);
        DuerlinkMsgElement appIdElement = DuerlinkMsgElement
                .getAppIdElement(appId);
        DuerlinkMsgElement deviceIdElement = DuerlinkMsgElement
                .getDeviceIdElement(deviceId);
        DuerlinkMsgElement macElement = DuerlinkMsgElement.getMacElement(mac);
        DuerlinkMsgElement ipElement = DuerlinkMsgElement.getIpElement(ip);
        DuerlinkMsgElement portElement = DuerlinkMsgElement.getPortElement(port);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        msg.appendElement(applicationProtocolVersionElement);
        msg.appendElement(appIdElement);
        msg.appendElement(deviceIdElement);
        msg.appendElement(macElement);
        msg.appendElement(ipElement);
        msg.appendElement(portElement);

        return msg;
    }

    /**
     * Header-only V5 request with type 100.
     */
    public static DuerlinkMsg getMsgType100NewV5ReqMsg() {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_100_v5);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);

        return msg;
    }

    /**
     * responseId is packed into 4 little-endian bytes, for example 258 becomes 02 01 00 00, and
     * sent after the OAuth result element.
     */
    public static DuerlinkMsg getMsgType11NewV5ReqMsg(String oauthResult, int responseId) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_11_v5);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        DuerlinkMsgElement oauthResultElement = DuerlinkMsgElement.getOauthResult(oauthResult);
        msg.appendElement(oauthResultElement);
        // ByteBuffer defaults to big-endian, so the order must be set before putInt to match
        // DEFAULT_BYTE_ORDER.
        ByteBuffer b = ByteBuffer.allocate(4);
        b.order(DEFAULT_BYTE_ORDER);
        b.putInt(responseId);
        msg.appendElement(DuerlinkMsgElement.getResponseId(b.array()));
        return msg;
    }

    /**
     * Unlike the type 9 and 11 builders, this one takes the response id already encoded as bytes.
     */
    public static DuerlinkMsg getMsgType14NewV5ReqMsg(byte[] responseId) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_14_v5);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);

        msg.appendElement(DuerlinkMsgElement.getResponseId(responseId));

        return msg;
    }

    /**
     * Type 3 V5 message; toBytesV5 encrypts each of these four element values with the shared key
     * before writing it.
     */
    public static DuerlinkMsg getMsgType3V5ReqMsg(byte[] sharedKey_deviceKey, byte[] sharedKeys_deviceKey, byte[] sharedKeys_key,
                                                  byte[] sharedKey_dcIV) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_3_v5);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);

        DuerlinkMsgElement sharedKeyDeviceKeyElement = DuerlinkMsgElement.getSharedKeyDeviceKeyElement(sharedKey_deviceKey);
        DuerlinkMsgElement sharedKeysDeviceKeyElement = DuerlinkMsgElement.getSharedKeysDeviceKeyElement(sharedKeys_deviceKey);
        DuerlinkMsgElement sharedKeysKeyElement = DuerlinkMsgElement.getSharedKeysKeyElement(sharedKeys_key);
        DuerlinkMsgElement sharedKeyDcIvElement = DuerlinkMsgElement.getSharedKeyDcIVElement(sharedKey_dcIV);

        msg.appendElement(sharedKeyDeviceKeyElement);
        msg.appendElement(sharedKeysDeviceKeyElement);
        msg.appendElement(sharedKeysKeyElement);
        msg.appendElement(sharedKeyDcIvElement);

        return msg;
    }

    /**
     * Type 5 V5 message; toBytesV5 encrypts each non-null element value with the shared key and
     * IV.
     */
    public static DuerlinkMsg getMsgType5V5ReqMsg(byte[] bduss, @NonNull byte[] ssid, byte[] password, String dbduss) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_5_v5);

        // 设置消息元素
        DuerlinkMsgElement bdussElement = DuerlinkMsgElement.getLControlKeyBdussElement(bduss);
        DuerlinkMsgElement ssidElement = DuerlinkMsgElement.getLControlKeySsidElement(ssid);
        DuerlinkMsgElement passwordElement = DuerlinkMsgElement.getLControlKeyPasswordElement(password);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        msg.appendElement(bdussElement);
        msg.appendElement(ssidElement);
        msg.appendElement(passwordElement);
        // The extra element is added only for a non-empty dbduss, converted with the platform
        // default charset.
        if (!TextUtils.isEmpty(dbduss)) {
            msg.appendElement(DuerlinkMsgElement.getLControlKeyDBdussElement(dbduss.getBytes()));
        }
        return msg;
    }

    /**
     * Same layout as type 14: a single response id element holding the given bytes.
     */
    public static DuerlinkMsg getMsgType8NewV5ReqMsg(byte[] responseId) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_8_v5);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        msg.appendElement(DuerlinkMsgElement.getResponseId(responseId));

        return msg;
    }

    /**
     * Encodes responseId the same way as the type 11 builder, as 4 little-endian bytes.
     */
    public static DuerlinkMsg getMsgType9NewV5ReqMsg(int responseId) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_9_v5);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        ByteBuffer b = ByteBuffer.allocate(4);
        b.order(DEFAULT_BYTE_ORDER);
        b.putInt(responseId);
        msg.appendElement(DuerlinkMsgElement.getResponseId(b.array()));

        return msg;
    }

    /**
     * Draws 8 random bytes and sends them unencrypted, so the exchange works before any key is
     * known.
     */
    public static DuerlinkMsg getRandomNumReqMsg() {
        byte[] randomNum = AuthenticationUtils.getRandomBytes(8);
        return getRandomNumReqMsg(randomNum);
    }

    /**
     * Response counterpart with its own fresh 8 random bytes.
     */
    public static DuerlinkMsg getRandomNumRespMsg() {
        byte[] randonNum = AuthenticationUtils.getRandomBytes(8);
        return getRandomNumRespMsg(randonNum);
    }

    /**
     * Header-only request for the peer's Wi-Fi configuration protocol version.
     */
    public static DuerlinkMsg getVersionReqMsg() {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_GET_WIFI_CONFIG_PROTOCOL_VERSION_REQ);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);

        return msg;
    }

    /**
     * Explicitly unencrypted, because the version is exchanged before a key is agreed.
     */
    public static DuerlinkMsg getVersionRespMsg(byte cpv) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_GET_WIFI_CONFIG_PROTOCOL_VERSION_RESP);
        header.setEncryptionMode(UNENCRYPTED);

        // 设置消息元素
        DuerlinkMsgElement configWifiProtocolVersionElement = DuerlinkMsgElement
                .getConfigWifiProtocolVersionElement(cpv);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        msg.appendElement(configWifiProtocolVersionElement);

        return msg;
    }

    /**
     * Checks null, minimum header size, magic number and declared length; it does not verify the
     * checksum.
     */
    private static boolean isLegalMsg(byte[] bytes) {
        if (bytes == null) {
            Logger.i(TAG, "消息为空");
            return false;
        }

        if (bytes.length < 8) {
            Logger.i(TAG, "消息长度小于最小长度，消息非法");
            return false;
        }

        // Reads from offset 0: bytes 0-1 are the magic number and bytes 2-3 the total length.
        ByteBuffer b = ByteBuffer.wrap(bytes);
        b.order(DEFAULT_BYTE_ORDER);

        // 校验magic number
        short magicNumber = b.getShort();
        // Read little-endian, the bytes 0x88 0x99 give 0x9988.
        if (magicNumber != (short) 0x9988) {
            Logger.i(TAG, "Magic Number不匹配，非DuerOS互联互通消息");
            return false;
        }

        // 校验消息的总长度
        short totalLength = b.getShort();
        // The declared length is a signed short, so a message over 32767 bytes reads as negative
        // and is always rejected; a length of 0x10 0x00 requires exactly 16 bytes.
        if (bytes.length != (int) totalLength) {
            Logger.i(TAG, "消息头标称的长度和实际长度不匹配，消息非法");
            return false;
        }

        return true;
    }

    /**
     * 向消息中追加元素
     *
     * @param element
     *            需要追加的元素
     */
    public void appendElement(DuerlinkMsgElement element) {
        // Without a header the element is silently dropped, so setHeader must run first in every
        // factory.
        if (header == null) {
            return;
        }

        // 修改header中的总长度
        header.setTotalLength((short) (header.getTotalLength() + element
                .getTotalLength()));

        // 添加到element列表中
        elements.add(element);
    }

    /**
     * 根据指定的tag值获取对应的消息元素
     *
     * @param tag
     *            需要获取的消息元素的tag值
     * @return 对应tag值的元素，如果没有，则返回null
     */
    public DuerlinkMsgElement getElementByTag(byte tag) {
        // Linear scan that returns the first match; later elements with the same tag are never
        // returned.
        for (DuerlinkMsgElement element : elements) {
            if (element.getTag() == tag) {
                return element;
            }
        }

        return null;
    }

    /**
     * 获取消息的字节流格式
     *
     * @return 字节数组<br>
     *         其中：<br>
     *         [0,2) byte, 表示Magic Number，固定为{0x88},{0x99} <br>
     *         [2,4) short,消息的总长度 <br>
     *         [7,8) byte,消息校验位<br>
     *         [8,n) 消息元素序列
     */
    public byte[] toBytes() {
        // 检查是否含有有效的消息元素，如果消息元素为空，则仅返回消息头。
        if (elements.isEmpty()) {
            return header.toBytes();
        }

        // Assumes the header's total length is 8 plus each element's total length, as
        // appendElement keeps it; the elements must fill exactly this many bytes or put overflows.
        int bodyLength = header.getTotalLength() - 8;
        byte[] bodyBytes = new byte[bodyLength];
        ByteBuffer body = ByteBuffer.wrap(bodyBytes);
        for (DuerlinkMsgElement element : this.elements) {
            body.put(element.toBytes());
        }

        // 如果需要加密则进行AES加密
        if (header.getEncryptionMode() == DuerlinkMsg.AES128_CBC
                && getKey() != null) {
            try {
                // aesEncrypt returns a String, and its default-charset bytes become the new body,
                // so the body length can change. An encryption failure makes toBytes return null.
                byte[] eb = AuthenticationUtils.aesEncrypt(bodyBytes,
                        getIv(), getKey()).getBytes();
                bodyBytes = eb;
            } catch (Exception e) {
                return null;
            }
        }

        // 修改total_length
        header.setTotalLength((short) (bodyBytes.length + 8));
        // 转换成字节数组
        byte[] bytes = new byte[header.getTotalLength()];
        // The array holds the 8 header bytes plus the body, and its size is taken from the
        // header's updated total length. The header is serialized only after its total length is
        // updated, so the length field matches the real output.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // 输出消息头
        buffer.put(header.toBytes());
        // 输出消息体
        buffer.put(bodyBytes);
        // 校验位覆盖原checksum字段
        buffer.put(7,
                AuthenticationUtils.calcChecksum(bytes, 0, header.getTotalLength()));

        // The checksum is computed over the assembled bytes, including whatever header.toBytes
        // wrote at index 7, and then written to index 7.
        return bytes;
    }

    /**
     * V5 serializer: encrypts element values in place by message type, concatenates the elements,
     * then adds the header and checksum as toBytes does. With no elements, only the header is
     * returned and neither step runs.
     */
    public byte[] toBytesV5() {
        // 检查是否含有有效的消息元素，如果消息元素为空，则仅返回消息头。
        if (elements.isEmpty()) {
            return header.toBytes();
        }

        // The body grows by copying into a new array as each element is added, starting empty.
        byte[] bodyBytes = new byte[0];
        int bodyLength = 0;
        for (DuerlinkMsgElement element : this.elements) {
            try {
                byte[] encryptData = null;
                // For type 3 every element value goes through sharedKeyEncrypt with the shared
                // key. A null key makes the length log line throw inside the try, so the method
                // returns null.
                if (header.getType() == MSG_TYPE_3_v5) {
                    encryptData = Aes.sharedKeyEncrypt(Aes.AES_CBC_256, element.getValue(), getKey());
                    Logger.i("DuerlinkMsg toBytesV5 ", "sharedKeyEncrypt length:" + getKey().length);
                } else if (header.getType() == MSG_TYPE_5_v5 && element.getValue() != null) {
                    // Type 5 elements with a null value skip encryption; the others use
                    // AES-256-CBC with the shared key and IV.
                    encryptData = Aes.encrypt(Aes.AES_CBC_256, element.getValue(), getKey(), getIv());
                    Logger.i("DuerlinkMsg toBytesV5 ", "LControlKey length:" + getKey().length);
                }
                // The element itself is changed: its value and length now hold the ciphertext, so
                // the element list no longer holds plaintext after this call.
                if (encryptData != null) {
                    // Adds the encrypted value plus its tag and length bytes: a 32-byte ciphertext
                    // adds 34, or 35 when the type uses a two-byte length.
                    bodyLength += header.getType() == MSG_TYPE_10_v5 ? encryptData.length + 3 : encryptData.length + 2;
                    element.setValueLength((short) encryptData.length);
                    element.setValue(encryptData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // An element is copied into the body only when bodyLength has grown past the current
            // body size.
            if (bodyLength > bodyBytes.length) {
                Logger.i("DuerlinkMsg : " + bodyLength + "   bodyBytes.length: " + bodyBytes.length + " element.toBytes().length: " + element.toBytes().length);
                byte[] tempBodyBytes = new byte[bodyLength];
                ByteBuffer newBody = ByteBuffer.wrap(tempBodyBytes);
                newBody.put(bodyBytes);
                newBody.put(element.toBytes());
                bodyBytes = tempBodyBytes;
            }
        }

        // 修改total_length
        header.setTotalLength((short) (bodyBytes.length + 8));
        Logger.i("DuerlinkMsg  ", "header的长度: " + 8);
        Logger.i("DuerlinkMsg  ", "header中的总长度: " + (bodyBytes.length + 8));

        // 转换成字节数组
        byte[] bytes = new byte[header.getTotalLength()];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // 输出消息头
        buffer.put(header.toBytes());
        // 输出消息体
        buffer.put(bodyBytes);
        // 校验位覆盖原checksum字段
        buffer.put(7, AuthenticationUtils.calcChecksum(bytes, 0, header.getTotalLength()));

        // Byte 7 now holds the checksum of the assembled bytes, computed the same way as in
        // toBytes.
        return bytes;
    }

    /**
     * Like the two-argument overload but adds bduss; auth mode, identify and UDP port are left
     * out.
     */
    public static DuerlinkMsg getConfigWifiReqMsg(String ssid, String password,
                                                  String bduss) {
        return getConfigWifiReqMsg(ssid, password, bduss, (byte) -1, null, -1,
                -1);
    }

    /**
     * Sends the given bytes unencrypted, so the caller can keep the value it sent for a later
     * comparison.
     */
    public static DuerlinkMsg getRandomNumReqMsg(byte[] randomNum) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_RANDOM_NUM_REQ);
        header.setEncryptionMode(UNENCRYPTED);

        // 设置消息元素
        DuerlinkMsgElement randomNumElement = DuerlinkMsgElement
                .getRandomNumElement(randomNum);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        msg.appendElement(randomNumElement);

        return msg;
    }

    /**
     * Same layout as the request but with the response type.
     */
    public static DuerlinkMsg getRandomNumRespMsg(byte[] randomNum) {
        // 设置消息头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_RANDOM_NUM_RESP);
        header.setEncryptionMode(UNENCRYPTED);

        // 设置消息元素
        DuerlinkMsgElement randomNumElement = DuerlinkMsgElement
                .getRandomNumElement(randomNum);

        // 生成消息
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        msg.appendElement(randomNumElement);

        return msg;
    }

    /**
     * 获取配网请求消息
     *
     * @param ssid
     *            Wi-Fi热点名称
     * @param password
     *            Wi-Fi热点密码
     * @param bduss
     *            当前登录用户的BDUSS
     * @param authMode
     *            热点的加密类型
     * @param identify
     *            设备唯一标识
     * @param udpServerIp
     *            UDP服务器IP地址
     * @param udpServerPort
     *            UDP服务器端口
     * @return 配网请求消息
     */
    public static DuerlinkMsg getConfigWifiReqMsg(String ssid, String password,
                                                  String bduss, byte authMode, String identify, int udpServerIp,
                                                  int udpServerPort) {
        // ssid, password and the UDP server IP are always appended. bduss and identify are
        // appended only when non-null, auth mode only when >= 0, and the UDP port only when >= 0.
        DuerlinkMsg msg = new DuerlinkMsg();

        // 构造数据头
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setVersion(getConfigWifiProtocolVersion());
        header.setType(MSG_TYPE_CONFIG_WIFI_REQ);
        header.setEncryptionMode(AES128_CBC);
        msg.setHeader(header);

        // 生成并追加必选字段
        DuerlinkMsgElement ssidElement = DuerlinkMsgElement.getSsidElement(ssid);
        msg.appendElement(ssidElement);
        DuerlinkMsgElement passwordElement = DuerlinkMsgElement
                .getWifiPasswordElement(password);
        msg.appendElement(passwordElement);

        // 如果bduss！=null，则生成并追加相应的字段
        if (bduss != null) {
            DuerlinkMsgElement bdussElement = DuerlinkMsgElement
                    .getBdussElement(bduss);
            msg.appendElement(bdussElement);
        }

        // 如果authMode大于等于0，则生成并追加相应的字段
        if (authMode >= 0) {
            DuerlinkMsgElement authModeElement = DuerlinkMsgElement
                    .getWifiAuthModeElement(authMode);
            msg.appendElement(authModeElement);
        }

        // 如果identify！=null，则生成并追加相应的字段
        if (identify != null) {
            DuerlinkMsgElement identifyElement = DuerlinkMsgElement
                    .getIdentifyElement(identify);
            msg.appendElement(identifyElement);
        }

        // 生成并追加相应的字段
        DuerlinkMsgElement udpServerIpElement = DuerlinkMsgElement
                .getUdpServerIpElement(udpServerIp);
        // Unlike the port, the IP element has no sentinel check and is appended even when the
        // value is -1.
        msg.appendElement(udpServerIpElement);

        // 如果udpServerPort大于等于0，则生成并追加相应的字段
        if (udpServerPort >= 0) {
            DuerlinkMsgElement udpServerPort1Element = DuerlinkMsgElement
                    .getUdpServerPortElement(udpServerPort);
            msg.appendElement(udpServerPort1Element);
        }

        return msg;
    }

    /**
     * Read by the discovery builders when they set the header version.
     */
    public static byte getApplicationProtocolVersion() {
        return applicationProtocolVersion;
    }

    public static byte getConfigWifiProtocolVersion() {
        return configWifiProtocolVersion;
    }

    /**
     * Used by every encrypting and decrypting path; the shared array is returned as is.
     */
    private static byte[] getIv() {
        return iv;
    }

    private static byte[] getKey() {
        return key;
    }

    /**
     * Changes the version for all later discovery messages in the process.
     */
    public static void setApplicationProtocolVersion(byte applicationProtocolVersion) {
        DuerlinkMsg.applicationProtocolVersion = applicationProtocolVersion;
    }

    /**
     * Changes the version for all later non-discovery messages in the process.
     */
    public static void setConfigWifiProtocolVersion(
            byte configWifiProtocolVersion) {
        DuerlinkMsg.configWifiProtocolVersion = configWifiProtocolVersion;
    }

    /**
     * Replaces the IV for every later message in the process.
     */
    public static void setIv(byte[] iv) {
        DuerlinkMsg.iv = iv;
    }

    /**
     * Setting null turns off AES in toBytes and fromBytes, which then send and read bodies as
     * plaintext.
     */
    public static void setKey(byte[] key) {
        DuerlinkMsg.key = key;
    }

    public List<DuerlinkMsgElement> getElements() {
        return elements;
    }

    public DuerlinkMsgHeader getHeader() {
        return header;
    }

    /**
     * Throws NullPointerException if no header has been set.
     */
    public byte getMsgType() {
        return header.getType();
    }

    /**
     * Replaces the header without recalculating its total length from the current elements.
     */
    public void setHeader(DuerlinkMsgHeader header) {
        this.header = header;
    }
}
