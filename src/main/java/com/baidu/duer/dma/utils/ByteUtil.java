/*
 * Bit-level conversions between bytes, shorts, ints and binary strings. Most of them are
 * big-endian, except bytesToInt, which reads little-endian. Some methods return 0 on input of the
 * wrong size instead of throwing. Others index the array directly, so short input raises an
 * exception. All methods are static and keep no state.
 */
package com.baidu.duer.dma.utils;

public class ByteUtil {
    /**
     * 将bit转换成byte
     */
    public static byte bitToByte(String bString) {
        if (bString == null) {
            return (byte) 0;
        }
        byte result = 0;

        // 对参数进行校验
        int len = bString.length();
        // Only 4- or 8-character binary strings are accepted. Any other length, or null, yields 0.
        if (len != 4 && len != 8) {
            return (byte) 0;
        }
        if (len == 8) {// 8 bit处理
            if (bString.charAt(0) == '0') {// 正数
                result = (byte) Integer.parseInt(bString, 2);
            } else {// 负数
                // A leading '1' marks a negative two's-complement byte. For example, "11111111"
                // parses as 255, and subtracting 256 gives -1.
                result = (byte) (Integer.parseInt(bString, 2) - 256);
            }
        } else {// 4 bit处理
            result = (byte) Integer.parseInt(bString, 2);
        }
        return result;
    }

    /**
     * byte 转 short
     */
    public static short byteToShort(byte[] data) {
        // Treats data[0] as the high byte, so {0x12, 0x34} gives 0x1234. Masking with 0xff keeps
        // the low byte from sign-extending into the high bits.
        short s0 = (short) (data[0] & 0xff);// 高位
        short s1 = (short) (data[1] & 0xff);
        s0 <<= 8;
        short s = (short) (s0 | s1);
        return s;
    }

    /**
     * Big-endian, and only an array of exactly four bytes is decoded. Any other length returns 0.
     */
    public static int bytes2int(byte[] by) {
        int re;
        // 如果不够四个字节
        if (by.length == 4) {
            re = ((by[0] & 0xff) << 24) | ((by[1] & 0xff) << 16) | ((by[2] & 0xff) << 8) | (by[3] & 0xff);
        } else {
            re = 0;
        }
        return re;
    }

    public static String printBytes(byte[] bs) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bs) {
            sb.append(b).append("\t");
        }
        return sb.toString();
    }
    public static byte[] toByteArray(short[] src) {

        int count = src.length;
        byte[] dest = new byte[count << 1];
        for (int i = 0; i < count; i++) {

            dest[i << 1] = (byte) (src[i] >> 8);
            dest[(i << 1) + 1] = (byte) (src[i] >> 0);
        }

        return dest;
    }

    public static short[] toShortArray(byte[] src) {

        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            // Big-endian pairs, and an odd final byte is ignored.
            dest[i] = (short) (((src[i << 1]) << 8) | (src[(i << 1) + 1] & 0xff));
        }
        return dest;
    }
    /**
     * 将四个字节转化为int类型
     * @param offset 从第几个字节开始
     */
    public static int bytes2int(byte[] by, int offset) {
        int re;
        // 如果不够四个字节
        if (by.length >= (offset + 4)) {
            re = ((by[offset + 0] & 0xff) << 24) | ((by[offset + 1] & 0xff) << 16) | ((by[offset + 2] & 0xff) << 8) | (by[offset + 3] & 0xff);
        } else {
            re = 0;
        }
        return re;
    }

    /**
     * Little-endian, with no bounds check. {0x01, 0x00, 0x00, 0x00} gives 1.
     */
    public static int bytesToInt(byte[] data, int offset) {
        return data[offset] & 0xff | ((data[offset + 1] & 0xff) << 8) | ((data[offset + 2] & 0xff) << 16) | ((data[offset + 3] & 0xff) << 24);
    }

    //获取高4位
    public static int getHeight4(byte b) {
        // Masks, then shifts, so 0xAB gives 0xA without sign bits.
        return (b & 0xf0) >> 4;
    }

    //获取低4位
    public static int getLow4(byte b) {
        return b & 0x0f;
    }


    public static byte[] int2Byte(int i) {
        byte[] b = new byte[4];
        b[0] = (byte) (i >> 24);
        b[1] = (byte) (i >> 16);
        b[2] = (byte) (i >> 8);
        b[3] = (byte) i;
        return b;
    }

    public static byte[] int2bytes(int num) {
        byte[] b = new byte[4];
        int mask = 0xff;
        for (int i = 0; i < 4; i++) {
            // Fills from the end, so the least significant byte goes to b[3]. This gives the same
            // big-endian result as int2Byte.
            b[3 - i] = (byte) (num >>> (8 * i) & mask);
        }
        return b;
    }

    public static byte[] short2Byte(short i) {
        byte[] b = new byte[2];
        b[0] = (byte) (i >> 8);
        b[1] = (byte) i;
        return b;
    }

    public static int short2Int(short value) {
        int result = value;
        // Reads the short as unsigned, so -1 becomes 65535.
        if (result < 0)
            result += (1 << 16);
        return result;
    }

}
