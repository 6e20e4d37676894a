/*
 * Builds, parses and validates the 32-byte DCI header. Bytes are laid out as 0–2 magic, 3 header
 * version, 4 SDK version, 5–6 config version, 7 body type, 8–15 device id, and 16–31 reserved.
 * Magic number and device id are computed once at class load. The config version and the two
 * cached headers (body type 0 and body type 1) are set only by updateVersionAndHeader. Receivers
 * combine isHeaderLegal, isOwnMessage, the body-type checks and the config-version comparisons on
 * incoming bytes, all reading the same fixed offsets.
 */
package com.baidu.duer.dcs.dci.bean;

import android.text.TextUtils;

import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.MD5Util;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DciMessageHeader {
    /**
     * 消息头长度
     */
    public static final int HEADER_LENGTH = 32;
    /**
     * Both cached headers stay null until updateVersionAndHeader runs.
     */
    public static byte[] OWEN_HEADER_TYPE_0;
    public static byte[] OWEN_HEADER_TYPE_1;

    /**
     * Instance fields are in wire order. toBytes writes them back in this order and needs lengths
     * 3, 8 and 16 to total 32 bytes.
     */
    public byte[] magicNumber;      //3bytes
    public byte headerVersion;
    public byte sdkVersion;
    public short confVersion;
    public byte bodyType;
    public byte[] deviceId;         //8byte
    public byte[] reserved;         //16byte

    /**
     * mic数据包 类型
     */
    private static final byte BODY_TYPE_1 = 1;
    /**
     * 只有头部的数据包，用于多播发送指令，可用于wakeup指令发送
     */
    private static final byte BODY_TYPE_0 = 0;
    /**
     * 对应0xdb 0x82 0x91 数据包magic标识
     */
    private static final int MAGIC = 14385809;
    /**
     * 头部版本 暂时固定为1
     */
    private static final byte HEADER_VERSION = 1;
    /**
     * 手机端版本标识 暂时固定为1
     */
    public static final byte SDK_VERSION = 1;
    /**
     * The local config version that incoming headers are compared against.
     */
    public static short CONF_VERSION;
    /**
     * Static initializers run in declaration order, so both arrays exist before any method uses
     * them.
     */
    private static final byte[] MAGIC_NUMBER = generateMagicNumber();
    private static final byte[] DEVICE_ID = generateDeviceId();
    private static final byte[] RESERVED_BYTES = new byte[16];

    /**
     * Declared with no initializer, so the value written during DEVICE_ID's initializer survives.
     * Adding "= null" here would reset it after it was set.
     */
    public static String deviceIdMd5;

    public DciMessageHeader() {
    }

    /**
     * 消息头
     *
     * @param bodyType 0 表示正文长度为0； 1 表示正文长度为1200字节
     */
    public DciMessageHeader(int bodyType) {
        // The static arrays are shared, not copied, so writing into this header's arrays would
        // alter every header built afterwards.
        magicNumber = MAGIC_NUMBER;
        headerVersion = HEADER_VERSION;
        sdkVersion = SDK_VERSION;
        confVersion = DciMessageHeader.CONF_VERSION;
        this.bodyType = (byte) bodyType;
        deviceId = DEVICE_ID;
        reserved = RESERVED_BYTES;
    }

    /**
     * 从headerBytes中解析出DciMessageHeader
     *
     * @param headerBytes 32个字节的头部信息
     * @return 解析出的消息头，长度不对时为null
     */
    public static DciMessageHeader fromBytes(byte[] headerBytes) {
        // Anything but exactly 32 bytes returns null, which isHeaderLegal(DciMessageHeader) then
        // rejects.
        if (headerBytes == null || headerBytes.length != DciMessageHeader.HEADER_LENGTH) {
            return null;
        }
        // Reads the fields in the same order and byte order that toBytes and toOwnBytes write
        // them.
        ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
        buffer.order(DciMessage.DCI_BYTE_ORDER);
        DciMessageHeader result = new DciMessageHeader();
        result.magicNumber = new byte[3];
        result.deviceId = new byte[8];
        result.reserved = new byte[16];
        buffer.get(result.magicNumber, 0, 3);
        result.headerVersion = buffer.get();
        result.sdkVersion = buffer.get();
        result.confVersion = buffer.getShort();
        result.bodyType = buffer.get();
        buffer.get(result.deviceId, 0, 8);
        buffer.get(result.reserved, 0, 16);
        return result;
    }

    /**
     * The id is the part of the digest string from index 24 on. It must be 8 bytes to fill slots
     * 8–15. A longer id would overflow the 32-byte buffer in toOwnBytes.
     */
    private static byte[] generateDeviceId() {
        String deviceId = MD5Util.toMd5(HttpConfig.getClientId() + CommonUtil.getDeviceUniqueID());
        if (TextUtils.isEmpty(deviceId)) {// 如果没有生成，则默认为全零
            return new byte[8];
        }

        // Kept as text so the device's own id can be logged and compared as a string.
        deviceIdMd5 = deviceId.substring(24);
        LogUtil.ic("dci", "自己的md5:" + deviceIdMd5);
        return deviceIdMd5.getBytes();
    }

    /**
     * 生成包格式标识符，用以识别包
     * <p>
     * 0xdb 0x82 0x91
     */
    private static byte[] generateMagicNumber() {
        //使用3个字节作为header和body的标志
        byte[] magicNumber = new byte[3];
        ByteBuffer buffer = ByteBuffer.wrap(magicNumber);
        buffer.order(DciMessage.DCI_BYTE_ORDER);
        buffer.put((byte) 0xdb);
        buffer.put((byte) 0x82);
        buffer.put((byte) 0x91);
        return magicNumber;
    }

    /**
     * 根据一个包的32个bytes数组获取deviceId的字符串
     *
     * @param headerBytes 组播数据
     * @return 设备id
     */
    public static String getHeaderDeviceId(byte[] headerBytes) {
        if (headerBytes == null) {
            return null;
        }

        byte[] deviceId = new byte[8];
        // Reads the device-id slot, bytes 8–15, so input needs at least 16 bytes. The bytes are
        // decoded with the default charset.
        System.arraycopy(headerBytes, 8, deviceId, 0, deviceId.length);
        return new String(deviceId);
    }

    public static boolean isHeaderLegal(DciMessageHeader header) {
        if (header == null) {
            LogUtil.ic("dci", "receive multicast，header=null");
            return false;
        }

        // The three magic bytes are combined as a big-endian integer: 0xdb·65536 + 0x82·256 + 0x91
        // = 14352384 + 33280 + 145 = 14385809, which equals MAGIC.
        if (magicBytes2int(header.magicNumber) != MAGIC) {
            LogUtil.ic("dci", "receive multicast，magic number not match：" + magicBytes2int(header.magicNumber));
            return false;
        }

        if (header.headerVersion != HEADER_VERSION) {
            LogUtil.ic("dci", "receive multicast，header version not match");
            return false;
        }

        if (header.sdkVersion != SDK_VERSION) {
            LogUtil.ic("dci", "receive multicast，sdk version not match");
            return false;
        }
        return true;
    }

    /**
     * 从消息首部判断此消息是否是本机发出的。
     *
     * @param headerBytes 组播数据
     * @return 如果发送者是本机，返回true。
     */
    public static boolean isOwnMessage(byte[] headerBytes) {
        // Compares the raw bytes of the 8-byte device-id slot with this device's id.
        byte[] deviceId = new byte[8];
        System.arraycopy(headerBytes, 8, deviceId, 0, deviceId.length);
        return Arrays.equals(deviceId, DEVICE_ID);
    }

    public static boolean isBodyType0(byte[] headerBytes) {
        // Byte 7 is the body-type slot. Input needs at least 8 bytes.
        return headerBytes[7] == BODY_TYPE_0;
    }

    public static boolean isBodyType1(byte[] headerBytes) {
        return headerBytes[7] == BODY_TYPE_1;
    }

    /**
     * Shifts each byte left by 8 times its distance from the last byte, then adds them. The mask
     * keeps sign extension from corrupting high bytes.
     */
    private static int magicBytes2int(byte[] magic) {
        int in = 0;
        for (int i = 0; i < magic.length; i++) {
            int num = (magic.length - 1 - i) * 8;  //数位 2 1 0 * 8
            //0xff：int型的255
            in += ((magic[i] & 0xff) << num);
        }
        return in;
    }

    /**
     * 根据bodyType类型生成包头
     *
     * @param bodyType 包内容类型，0 只有头部，1 带麦克风数据
     */
    private static byte[] toOwnBytes(byte bodyType) {
        // 3 + 1 + 1 + 2 + 1 + 8 + 16 = 32 bytes, so each put fits only while DEVICE_ID is 8 bytes
        // long.
        byte[] headerBytes = new byte[HEADER_LENGTH];
        ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
        buffer.order(DciMessage.DCI_BYTE_ORDER);
        buffer.put(MAGIC_NUMBER);
        buffer.put(HEADER_VERSION);
        buffer.put(SDK_VERSION);
        buffer.putShort(CONF_VERSION);
        buffer.put(bodyType);
        buffer.put(DEVICE_ID);      //设备信息
        buffer.put(RESERVED_BYTES); //保留字节
        return headerBytes;
    }

    public static boolean isConfigVersionHigher(DciMessageHeader header) {
        // Compares signed shorts, so versions at or above 32768 wrap to negative values before
        // this comparison.
        return header.confVersion > CONF_VERSION;
    }

    public static boolean isConfigVersionLower(DciMessageHeader header) {
        return header.confVersion < CONF_VERSION;
    }

    public static boolean isConfigVersionMatch(DciMessageHeader header) {
        return header.confVersion == CONF_VERSION;
    }


    /**
     * Cast to short keeps the low 16 bits, so 70000 becomes 4464. Both cached headers are rebuilt
     * right after so they carry the new version.
     */
    public static void updateVersionAndHeader(int configVersion) {
        DciMessageHeader.CONF_VERSION = (short) configVersion;
        DciMessageHeader.OWEN_HEADER_TYPE_0 = DciMessageHeader.toOwnBytes(BODY_TYPE_0);
        DciMessageHeader.OWEN_HEADER_TYPE_1 = DciMessageHeader.toOwnBytes(BODY_TYPE_1);
    }

    /**
     * Serializes this instance's own fields, unlike toOwnBytes, which always uses this device's
     * constants.
     */
    public byte[] toBytes() {
        byte[] result = new byte[HEADER_LENGTH];
        ByteBuffer buffer = ByteBuffer.wrap(result);
        buffer.order(DciMessage.DCI_BYTE_ORDER);
        buffer.put(magicNumber);
        buffer.put(headerVersion);
        buffer.put(sdkVersion);
        buffer.putShort(confVersion);
        buffer.put(bodyType);
        buffer.put(deviceId);
        buffer.put(reserved);
        return result;
    }

    /**
     * 根据一个 byte[] 检测是不是合法的 UDP 包头 DciMessageHeader
     *
     * @param headerBytes
     *            麦克风数据
     * @return true 表示是合法的UDP正文数据, false表示非法数据
     */
    public static boolean isHeaderLegal(byte[] headerBytes) {
        if (headerBytes == null)
            return false;
        // The copy is 32 bytes long. Shorter input is padded with zeros, and longer packets are
        // cut to the header before parsing.
        boolean isLegal = isHeaderLegal(DciMessageHeader.fromBytes(Arrays.copyOf(headerBytes, HEADER_LENGTH)));
        if (isLegal) {
            return true;
        }
        return false;
    }
}
