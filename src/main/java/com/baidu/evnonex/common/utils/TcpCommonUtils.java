/*
 * Converts between little-endian byte arrays and int or short values, lowest byte first.
 */
package com.baidu.evnonex.common.utils;

public class TcpCommonUtils {

    /**
     * Translate 4 bytes to int.
     */
    public static int toInt(byte[] bytes, int offset){
        int ret = 0;
        for (int i = 0; i < 4; i++) {
            // Byte i is shifted left by 8*i, so {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513.
            // offset+3 must lie inside the array.
            ret += (bytes[offset + i] & 0xff) << (8 * i);
        }
        return ret;
    }


    /**
     *  Translate 2 bytes to short.
     */
    public static short toShort(byte[] bytes, int offset){
        short ret = 0;
        for (int i = 0; i < 2; i++) {
            // The compound assignment wraps the sum back to short, so {0xFF, 0xFF} gives 255 +
            // (-256) = -1.
            ret += (short)((bytes[offset + i] & 0xff) << (8 * i));
        }
        return ret;
    }


    /**
     *  Translate int to 4 bytes.
     */
    public static byte[] toBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value & 0xff);
        // Masking after the shift keeps a single byte even when a negative value shifts in sign
        // bits.
        bytes[1] = (byte) (value >> 8 & 0xff);
        bytes[2] = (byte) (value >> 16 & 0xff);
        bytes[3] = (byte) (value >> 24 & 0xff);
        return bytes;
    }

    /**
     * Translate short to 2 bytes.
     */
    public static byte[] toBytes(short value) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (value & 0xff);
        bytes[1] = (byte) (value >> 8 & 0xff);
        return bytes;
    }
}
