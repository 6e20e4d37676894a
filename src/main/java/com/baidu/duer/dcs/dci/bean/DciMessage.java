/*
 * Defines the DCI UDP packet layout, 32-byte header plus 1200-byte body (1232 total), and converts
 * between float arrays and those bytes. The body holds 300 four-byte floats in big-endian order.
 * init must be called first: it resolves the multicast group and builds the cached headers through
 * DciMessageHeader.updateVersionAndHeader. The remaining helpers extract floats from received
 * packets, join floats into text, and check whether a packet's header is valid.
 */
package com.baidu.duer.dcs.dci.bean;

import com.baidu.duer.dcs.util.util.LogUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 组播包内容： |-----Header (32 Bytes)-----|------Body(1200Bytes)------|
 *
 * UDP messages are composed in "Big Endian" order
 */
public class DciMessage {
    /**
     *组播ip
     */
    public static final String MULTICAST_IP = "239.255.0.100";

    /**
     * 组播port
     */
    public static final int MULTICAST_PORT = 19704;

    /**
     * DCI 组播消息长度
     */
    public static final int MESSAGE_LENGTH = 1232;

    /**
     * DCI 网络传输使用的字节序
     */
    public static final ByteOrder DCI_BYTE_ORDER = ByteOrder.BIG_ENDIAN;
    /**
     * Stays null until init resolves MULTICAST_IP, and remains null if that lookup fails.
     */
    public static InetAddress group;

    public DciMessageHeader header;
    /**
     * DCI 麦克风数据为300个float
     */
    public float[] body;

    public DciMessage(DciMessageHeader header, float[] body) {
        this.header = header;
        this.body = body;
    }

    /**
     * Uses the platform's native byte order, not DCI_BYTE_ORDER. The result has length / 4 floats,
     * for example 1200 bytes give 300 floats, and any leftover bytes past a multiple of 4 are
     * ignored.
     */
    public static float[] byteToFloatArray(final byte[] byteAry, int offset, int length) {
        ByteBuffer bb = ByteBuffer.allocate(length);
        bb.order(ByteOrder.nativeOrder());
        bb.put(byteAry, offset, length);
        bb.clear();
        FloatBuffer fb = bb.asFloatBuffer();
        // Matches the capacity of fb, so get fills the array exactly.
        float[] floatArray = new float[length / 4];
        fb.get(floatArray);
        return floatArray;
    }

    /**
     * 从float数组获取拼成的DCI网络传输协议
     *
     * @param body 300个数
     * @return 1232个字节数组
     */
    public static byte[] generateDciMessageBytes(float[] body) {
        // Copies the cached body-type-1 header, so init must already have run to create it.
        byte[] result = new byte[MESSAGE_LENGTH];
        System.arraycopy(DciMessageHeader.OWEN_HEADER_TYPE_1, 0, result, 0, DciMessageHeader.HEADER_LENGTH);

        // 300 floats at 4 bytes each fill these 1200 bytes exactly. More than 300 overflows the
        // buffer, and fewer leave trailing zero bytes.
        byte[] headerBody = new byte[1200];
        ByteBuffer byteBuffer = ByteBuffer.wrap(headerBody).order(DciMessage.DCI_BYTE_ORDER);
        for (float data1 : body) {
            //float转byte
            byteBuffer.putFloat(data1);
        }

        System.arraycopy(headerBody, 0, result, DciMessageHeader.HEADER_LENGTH, 1200);
        return result;
    }

    /**
     * 获取大端模式数据中的Body转为float的结果
     *
     * @param data 1232的包长
     * @return 300个数据
     */
    public static float[] getFloatsBodyBigEndian(byte[] data) {
        // Null or any length other than 1232 returns null rather than throwing.
        if (data == null || data.length != MESSAGE_LENGTH) {
            return null;
        }
        float[] result;
        result = new float[300];
        byte[] bodys = new byte[1200];
        // Skips the 32-byte header and takes exactly the 1200 body bytes.
        System.arraycopy(data, 32, bodys, 0, 1200);
        ByteBuffer wrap = ByteBuffer.wrap(bodys).order(DCI_BYTE_ORDER);
        // byte转float
        wrap.asFloatBuffer().get(result);
        return result;
    }

    public static float[] getFloatsBodyLittleEndian(byte[] data) {
        float[] result;
        result = new float[300];
        byte[] bodys = new byte[1200];
        // Unlike the big-endian variant, this reads from offset 4 with no length check, so data
        // needs at least 1204 bytes.
        System.arraycopy(data, 4, bodys, 0, 1200);
        ByteBuffer wrap = ByteBuffer.wrap(bodys).order(ByteOrder.LITTLE_ENDIAN);
        wrap.asFloatBuffer().get(result);
        return result;
    }

    /**
     * Also sets the config version and rebuilds both cached headers, so calling it again with a
     * new version changes every packet built afterwards.
     */
    public static void init(int version) {
        try {
            group = InetAddress.getByName(MULTICAST_IP);
        } catch (UnknownHostException e) {
            LogUtil.ec("dci", "Host is unknown, exception:" + e);
        }
        DciMessageHeader.updateVersionAndHeader(version);
    }

    /**
     * Joins the elements in [startIndex, endIndex) with the separator. For example, {1.0, 2.5,
     * 3.0} with 0, 2 and ',' gives "1.0,2.5". Null input gives "".
     */
    public static String join(float[] floatAry, int startIndex, int endIndex, char separator) {
        if (floatAry == null) {
            return "";
        }

        // The initial capacity is only a size hint and does not limit the output.
        StringBuilder buffer = new StringBuilder(floatAry.length * 3);
        for (int i = startIndex; i < endIndex; i++) {
            if (i > startIndex) {
                buffer.append(separator);
            }
            buffer.append(floatAry[i]);
        }
        return buffer.toString();
    }

    /**
     * 检查数据是否为null及包头是否合法
     * @param data
     *            组播数据
     * @return 返回数据包是否合法
     */
    public static boolean isMessageLegal(byte[] data) {
        // Only the header is checked, and the body is not validated.
        if (data == null)
            return false;
        return DciMessageHeader.isHeaderLegal(data);
    }
}
