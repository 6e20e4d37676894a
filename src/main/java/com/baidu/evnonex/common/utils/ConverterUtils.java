package com.baidu.evnonex.common.utils;

/**
 * Byte/hex conversions of the device-link messages.
 */
public class ConverterUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex of the bytes, two digits a byte; null or empty gives "". */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }
}
