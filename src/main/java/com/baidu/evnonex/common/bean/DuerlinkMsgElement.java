/*
 * Models one tag-length-value element of a Duerlink message and converts it to and from bytes.
 * Each element is a one-byte tag, then a length field, then the value bytes. The length field is
 * one byte for most tags and two bytes, low byte first, for the wifi-fail-log and
 * available-wifi-list tags. fromBytes parses exactly one encoded element, the static factories
 * build outgoing elements for specific tags, and getTotalLength with toBytes produce the encoded
 * form. The tag-dependent width of the length field appears in fromBytes, getTotalLength and
 * toBytes, so a change to it must be made in all three together.
 */
package com.baidu.evnonex.common.bean;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.utils.ConverterUtils;

import java.nio.ByteBuffer;

public class DuerlinkMsgElement {
    private static final String DUERLINK_MSG_ELEMENT_TAG = "DuerlinkMsgElement";

    /**
     * Tag values, written as the first byte of an encoded element. They are neither contiguous nor
     * grouped by value: 0x0e sits with the 0x1e to 0x23 group, and 0x2D follows 0x2E. Check a new
     * tag for collisions by value, not by position in this list.
     */
    public static final byte ELEMENT_TYPE_CONFIG_WIFI_PROTOCOL_VERSION = 0x01;
    public static final byte ELEMENT_TYPE_RANDOM_NUM = 0x02;
    public static final byte ELEMENT_TYPE_DEVICE_ID = 0x03;
    public static final byte ELEMENT_TYPE_SSID = 0x04;
    public static final byte ELEMENT_TYPE_WIFI_PASSWORD = 0x05;
    public static final byte ELEMENT_TYPE_RESULT = 0x06;
    public static final byte ELEMENT_TYPE_MAC = 0x07;
    public static final byte ELEMENT_TYPE_APPID = 0x08;
    public static final byte ELEMENT_TYPE_APPLICATION_PROTOCOL_VERSION = 0x09;
    public static final byte ELEMENT_TYPE_TCP_SERVER_IP = 0x0a;
    public static final byte ELEMENT_TYPE_TCP_SERVER_PORT = 0x0b;
    public static final byte ELEMENT_TYPE_CLIENT_ID = 0x0c;
    public static final byte ELEMENT_TYPE_WIFI_AUTH_MODE = 0x0d;
    public static final byte ELEMENT_TYPE_UDP_SERVER_IP = 0x0f;
    public static final byte ELEMENT_TYPE_UDP_SERVER_PORT = 0x10;
    public static final byte ELEMENT_TYPE_DLP_ENCRYPT_MODE = 0x11;
    public static final byte ELEMENT_TYPE_BDUSS = 0x12;

    public static final byte ELEMENT_TYPE_IDENTITY = 0x0e;
    public static final byte ELEMENT_TYPE_ECC_APP_PUBKEY = 0x1e;
    public static final byte ELEMENT_TYPE_RANDOM = 0x1f;
    public static final byte ELEMENT_TYPE_ECC_DEVICE_PUBKEY = 0x21;
    public static final byte ELEMENT_TYPE_DEVICE_ECC_PUBKEY = 0x20;
    public static final byte ELEMENT_TYPE_DEVICE_ID_v5 = 0x22;
    public static final byte ELEMENT_TYPE_CLIENT_ID_v5 = 0x23;
    public static final byte ELEMENT_TYPE_RESULT_V5 = 0x29;
    // 共享密钥和向量
    public static final byte ELEMENT_TYPE_SHARED_KEY_DEVICE_KEY = 0x24;
    public static final byte ELEMENT_TYPE_SHARED_KEY_SDEVICE_KEY = 0x25;
    public static final byte ELEMENT_TYPE_SHARED_KEY_SKEY = 0x26;
    public static final byte ELEMENT_TYPE_SHARED_KEY_DCIV = 0x27;

    // 主控密钥信息
    public static final byte ELEMENT_TYPE_DEVICEKEY_BDUSS = 0x2A;
    public static final byte ELEMENT_TYPE_DEVICEKEY_SSID = 0x2B;
    public static final byte ELEMENT_TYPE_DEVICEKEY_PASSWORD = 0x2C;

    public static final byte ELEMENT_TYPE_RECEIVE_CONFIG_STATUS = 0x2E;
    public static final byte ELEMENT_TYPE_RESULT_MSGTYPE_6 = 0x2D;
    public static final byte ELEMENT_TYPE_RECEIVE_CONFIG_STATUS_ERROR_REASON = 0x2F;
    public static final byte ELEMENT_TYPE_RECEIVE_CONFIG_STATUS_RESPONSE = 0x30;

    public static final byte ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST = 0x31;
    public static final byte ELEMENT_TYPE_SEND_OAUTH_RESULT = 0x32;

    public static final byte ELEMENT_TYPE_RESPONSE_ID = 0x33;
    public static final byte ELEMENT_TYPE_CONFIG_LOGID = 0x34;
    public static final byte ELEMENT_TYPE_DEVICEKEY_DBDUSS = 0x35;
    public static final byte ELEMENT_TYPE_DEVICE_EXTRA_ABILITY = 0x36;
    public static final byte ELEMENT_TYPE_RECEIVE_WIFI_FAIL_LOG = 0x37;
    public static final byte ELEMENT_TYPE_GET_CONNECTED_WIFI = 0x38;

    /**
     * Smallest valid encoding is one tag byte plus a one-byte length with an empty value.
     * Two-byte-length tags need one more byte, which fromBytes checks separately.
     */
    public static final byte ELEMENT_MIN_LENGTH = 2;

    private byte tag;
    /**
     * Declared length of value. getTotalLength and toBytes size the output from this field, not
     * from value.length, so the two must agree when they are set by hand.
     */
    private short valueLength;
    /**
     * Null for the zero-length factories. The factories store the caller's array reference rather
     * than a copy, so later changes to that array show up in the encoded element.
     */
    private byte[] value;

    /**
     * Parses a buffer that must hold exactly one element and nothing else. It logs and returns
     * null if the buffer is too short, if the decoded length is negative, or if the declared
     * length does not match the buffer size.
     */
    public static DuerlinkMsgElement fromBytes(byte[] data) {
        int minLen = ELEMENT_MIN_LENGTH;
        if (data.length < minLen) {
            Logger.i(DUERLINK_MSG_ELEMENT_TAG, "元素长度不足");
            return null;
        }
        int position = 0;
        byte tag = data[position];
        short valueLength = 0;
        // Offset of the first value byte: 2 after a one-byte length, switched to 3 below for
        // two-byte lengths.
        byte valueIndex = 2;
        // these two element types carry a two-byte length field
        if (tag == DuerlinkMsgElement.ELEMENT_TYPE_RECEIVE_WIFI_FAIL_LOG
            || tag == DuerlinkMsgElement.ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST) {
            // A two-byte length needs the tag plus two length bytes, so at least three bytes in
            // all.
            if (data.length < minLen + 1) {
                Logger.i(DUERLINK_MSG_ELEMENT_TAG, "元素长度不足");
                return null;
            }
            byte high = data[position + 2];
            byte low = data[position + 1];
            // Low byte comes first: bytes 0x05 then 0x01 give 0x0105 = 261, so the buffer must be
            // 3 + 261 = 264 bytes. The high byte is sign-extended, so a high byte of 0x80 or more
            // yields a negative short, which the check below rejects.
            valueLength = (short) (valueLength | ((high << 8) | (0x00FF & low)));
            valueIndex = 3;
        } else {
            byte low = data[position + 1];
            // Masking keeps the one-byte length unsigned, so it ranges from 0 to 255.
            valueLength = (short) (0x00FF & low);
        }
        int dataLength = valueIndex + valueLength;
        Logger.i("test4411.16 length:" + valueLength + " data.length:" + data.length);
        // Trailing bytes and missing bytes both fail here, so a multi-element message has to be
        // split into single-element buffers before this is called.
        if (valueLength < 0 || dataLength != data.length) {
            Logger.i(DUERLINK_MSG_ELEMENT_TAG, "元素val长度非法");
            return null;
        }
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(tag);
        element.setValueLength(valueLength);
        byte[] value = new byte[valueLength];
        // Copies the value out, so the returned element does not share the input buffer.
        System.arraycopy(data, valueIndex, value, 0, valueLength);
        element.setValue(value);
        return element;
    }

    /**
     * String factories like this one encode with the platform default charset via getBytes, so the
     * length counts bytes, not characters. For one-byte-length tags, toBytes writes only the low 8
     * bits of that length, so values need to stay within 255 bytes.
     */
    public static DuerlinkMsgElement getAppIdElement(String appId) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_APPID);
        element.setValueLength((short) appId.getBytes().length);
        element.setValue(appId.getBytes());
        return element;
    }

    /**
     * Wraps a single byte as a one-byte value, the same pattern as the result, wifi auth mode and
     * config wifi protocol version factories.
     */
    public static DuerlinkMsgElement getApplicationProtocolVersionElement(byte version) {
        byte[] v = new byte[1];
        v[0] = version;
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_APPLICATION_PROTOCOL_VERSION);
        element.setValueLength((short) 1);
        element.setValue(v);
        return element;
    }

    public static DuerlinkMsgElement getBdussElement(String bduss) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_BDUSS);
        element.setValueLength((short) bduss.getBytes().length);
        element.setValue(bduss.getBytes());
        return element;
    }

    /**
     * Builds an element with an empty value. The value stays null, and toBytes emits only the tag
     * and a zero length byte.
     */
    public static DuerlinkMsgElement getConfigStatus() {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_RECEIVE_CONFIG_STATUS);
        element.setValueLength((short) 0);
        return element;
    }

    public static DuerlinkMsgElement getConfigStatusResponse() {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_RECEIVE_CONFIG_STATUS_RESPONSE);
        element.setValueLength((short) 0);
        return element;
    }

    public static DuerlinkMsgElement getConfigWifiProtocolVersionElement(byte version) {
        byte[] v = new byte[1];
        v[0] = version;
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_CONFIG_WIFI_PROTOCOL_VERSION);
        element.setValueLength((short) 1);
        element.setValue(v);
        return element;
    }

    public static DuerlinkMsgElement getDeviceIdElement(String deviceId) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_DEVICE_ID);
        element.setValueLength((short) deviceId.getBytes().length);
        element.setValue(deviceId.getBytes());
        return element;
    }

    public static DuerlinkMsgElement getDeviceIdElementV5(String deviceId) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_DEVICE_ID_v5);
        element.setValueLength((short) deviceId.getBytes().length);
        element.setValue(deviceId.getBytes());
        return element;
    }

    public static DuerlinkMsgElement getEccAppPubkeyElement(byte[] key) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_ECC_APP_PUBKEY);
        element.setValueLength((short) key.length);
        element.setValue(key);
        return element;
    }

    public static DuerlinkMsgElement getIdentifyElement(String identify) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_IDENTITY);
        element.setValueLength((short) identify.getBytes().length);
        element.setValue(identify.getBytes());
        return element;
    }

    /**
     * Encodes the int as four bytes in DuerlinkMsg.DEFAULT_BYTE_ORDER under the TCP server IP tag.
     * getUdpServerIpElement does the same under the UDP tag.
     */
    public static DuerlinkMsgElement getIpElement(int ip) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        buffer.order(DuerlinkMsg.DEFAULT_BYTE_ORDER);
        buffer.putInt(ip);

        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_TCP_SERVER_IP);
        element.setValueLength((short) buffer.array().length);
        element.setValue(buffer.array());
        return element;
    }

    public static DuerlinkMsgElement getLControlKeyBdussElement(byte[] bduss) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_DEVICEKEY_BDUSS);
        element.setValueLength((short) bduss.length);
        element.setValue(bduss);
        return element;
    }

    public static DuerlinkMsgElement getLControlKeyDBdussElement(byte[] bduss) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_DEVICEKEY_DBDUSS);
        element.setValueLength((short) bduss.length);
        element.setValue(bduss);
        return element;
    }

    /**
     * A null password becomes a zero-length element with no value, which toBytes encodes as just
     * the tag and a 0 length. The other byte-array factories here dereference their argument and
     * so need a non-null array.
     */
    public static DuerlinkMsgElement getLControlKeyPasswordElement(byte[] password) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_DEVICEKEY_PASSWORD);
        if (password == null) {
            element.setValueLength((short) 0x0);
        } else {
            element.setValueLength((short) password.length);
            element.setValue(password);
        }
        return element;
    }

    public static DuerlinkMsgElement getLControlKeySsidElement(byte[] ssid) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_DEVICEKEY_SSID);
        element.setValueLength((short) ssid.length);
        element.setValue(ssid);
        return element;
    }

    public static DuerlinkMsgElement getLogId(String logId) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_CONFIG_LOGID);
        element.setValueLength((short) logId.getBytes().length);
        element.setValue(logId.getBytes());
        return element;
    }

    public static DuerlinkMsgElement getMacElement(byte[] mac) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_MAC);
        element.setValueLength((short) mac.length);
        element.setValue(mac);
        return element;
    }

    /**
     * The string must parse as a decimal byte in -128 to 127, or Byte.parseByte throws
     * NumberFormatException. For example, "1" gives the value 0x01, while "200" throws.
     */
    public static DuerlinkMsgElement getOauthResult(String result) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_SEND_OAUTH_RESULT);
        byte[] res = new byte[1];
        res[0] = Byte.parseByte(result);
        element.setValueLength((short) 1);
        element.setValue(res);
        return element;
    }

    /**
     * The short cast keeps only the low 16 bits of port. Ports from 32768 to 65535 become negative
     * shorts but keep their bit pattern in the two encoded bytes.
     */
    public static DuerlinkMsgElement getPortElement(int port) {
        ByteBuffer buffer = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
        buffer.order(DuerlinkMsg.DEFAULT_BYTE_ORDER);
        buffer.putShort((short) port);

        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_TCP_SERVER_PORT);
        element.setValueLength((short) buffer.array().length);
        element.setValue(buffer.array());
        return element;
    }

    public static DuerlinkMsgElement getRandomNumElement(byte[] random) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_RANDOM_NUM);
        element.setValueLength((short) random.length);
        element.setValue(random);
        return element;
    }

    /**
     * Logs the id as hex at debug level, then wraps the same array under the response-id tag.
     */
    public static DuerlinkMsgElement getResponseId(byte[] randomNum) {
        Logger.d(DUERLINK_MSG_ELEMENT_TAG,
                 "responseId : " + ConverterUtils.bytesToHexString(randomNum));
        DuerlinkMsgElement result = new DuerlinkMsgElement();
        result.setTag(ELEMENT_TYPE_RESPONSE_ID);
        result.setValueLength((short) randomNum.length);
        result.setValue(randomNum);
        return result;
    }

    public static DuerlinkMsgElement getResultElement(byte result) {
        byte[] r = new byte[1];
        r[0] = result;
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_RESULT);
        element.setValueLength((short) 1);
        element.setValue(r);
        return element;
    }

    /**
     * The shared-key factories here and below only differ by tag; none checks the key or IV
     * length.
     */
    public static DuerlinkMsgElement getSharedKeyDcIVElement(byte[] dcIV) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_SHARED_KEY_DCIV);
        element.setValueLength((short) dcIV.length);
        element.setValue(dcIV);
        return element;
    }

    public static DuerlinkMsgElement getSharedKeyDeviceKeyElement(byte[] deviceKey) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_SHARED_KEY_DEVICE_KEY);
        element.setValueLength((short) deviceKey.length);
        element.setValue(deviceKey);
        return element;
    }

    public static DuerlinkMsgElement getSharedKeysDeviceKeyElement(byte[] sDeviceKey) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_SHARED_KEY_SDEVICE_KEY);
        element.setValueLength((short) sDeviceKey.length);
        element.setValue(sDeviceKey);
        return element;
    }

    public static DuerlinkMsgElement getSharedKeysKeyElement(byte[] sKey) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_SHARED_KEY_SKEY);
        element.setValueLength((short) sKey.length);
        element.setValue(sKey);
        return element;
    }

    public static DuerlinkMsgElement getSsidElement(String ssid) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_SSID);
        element.setValueLength((short) ssid.getBytes().length);
        element.setValue(ssid.getBytes());
        return element;
    }

    public static DuerlinkMsgElement getUdpServerIpElement(int ip) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        buffer.order(DuerlinkMsg.DEFAULT_BYTE_ORDER);
        buffer.putInt(ip);

        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_UDP_SERVER_IP);
        element.setValueLength((short) buffer.array().length);
        element.setValue(buffer.array());
        return element;
    }

    public static DuerlinkMsgElement getUdpServerPortElement(int port) {
        ByteBuffer buffer = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
        buffer.order(DuerlinkMsg.DEFAULT_BYTE_ORDER);
        buffer.putShort((short) port);

        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_UDP_SERVER_PORT);
        element.setValueLength((short) buffer.array().length);
        element.setValue(buffer.array());
        return element;
    }

    public static DuerlinkMsgElement getWifiAuthModeElement(byte wifiAuthMode) {
        byte[] m = new byte[1];
        m[0] = wifiAuthMode;
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_WIFI_AUTH_MODE);
        element.setValueLength((short) 1);
        element.setValue(m);
        return element;
    }

    public static DuerlinkMsgElement getWifiPasswordElement(String password) {
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(ELEMENT_TYPE_WIFI_PASSWORD);
        element.setValueLength((short) password.getBytes().length);
        element.setValue(password.getBytes());
        return element;
    }

    /**
     * Total encoded size is the tag plus the length field plus the value. A one-byte-length
     * element with valueLength 10 gives 12; a two-byte-length one with 261 gives 264. Masking with
     * 0xFF in the one-byte case matches the single length byte that toBytes writes.
     */
    public short getTotalLength() {
        int tl;
        if (this.tag == DuerlinkMsgElement.ELEMENT_TYPE_RECEIVE_WIFI_FAIL_LOG
            || this.tag == DuerlinkMsgElement.ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST) {
            tl = this.valueLength + 3;
        } else {
            tl = (0x00FF & this.valueLength) + 2;
        }
        return (short) tl;
    }

    /**
     * Writes the element in the layout fromBytes reads, so an element produced by fromBytes
     * encodes back to its input bytes.
     */
    public byte[] toBytes() {
        byte[] data = new byte[this.getTotalLength()];
        data[0] = this.tag;
        if (this.tag == ELEMENT_TYPE_RECEIVE_WIFI_FAIL_LOG
            || this.tag == DuerlinkMsgElement.ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST) {
            // Writes the two-byte length low byte first, matching the order fromBytes reads.
            data[1] = (byte) (0x00FF & this.valueLength);
            data[2] = (byte) ((0xFF00 & this.valueLength) >>> 8);
            // A null value leaves the value area zero-filled. A non-null value shorter than
            // valueLength makes arraycopy throw.
            if (this.value != null) {
                System.arraycopy(this.value, 0, data, 3, this.valueLength);
            }
        } else {
            // The cast keeps only the low 8 bits of valueLength, which agrees with the mask used
            // for the copy below and in getTotalLength.
            data[1] = (byte) this.valueLength;
            if (this.value != null) {
                System.arraycopy(this.value, 0, data, 2, (0x00FF & this.valueLength));
            }
        }
        return data;
    }

    /**
     * The byte tag is widened with sign extension. Every tag defined above is below 0x80, so each
     * comes back as the same positive number.
     */
    public short getTag() {
        return this.tag;
    }

    public byte[] getValue() {
        return this.value;
    }

    public short getValueLength() {
        return this.valueLength;
    }

    public void setTag(byte tag) {
        this.tag = tag;
    }

    /**
     * Stores the reference as given and leaves valueLength untouched, so callers set both.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    public void setValueLength(short valueLength) {
        this.valueLength = valueLength;
    }

}
