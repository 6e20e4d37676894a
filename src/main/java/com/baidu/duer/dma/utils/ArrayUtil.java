/*
 * Helpers for byte and short arrays: prefix, substring and equality checks, CRC-32 and XOR
 * checksums, hex and ASCII dumps, and conversions between 16-bit values and byte pairs.
 * Conversions come in two kinds. Some take the byte order from the caller or fix it in the method
 * name. Others follow the CPU's native order, which testCPU reads from ByteOrder.nativeOrder().
 * All methods are static and keep no state.
 */
package com.baidu.duer.dma.utils;

import java.nio.ByteOrder;
import java.util.zip.CRC32;

public class ArrayUtil {
    /**
     * A null src matches only a null find, and an empty or null find matches any non-null src.
     */
    public static boolean contains(byte[] src, byte[] find) {
        if (src == null) {
            return find == null;
        } else if (find == null || find.length == 0) {
            return true;
        }
        if (src == find) {
            return true;
        }
        // Both arrays are decoded with the platform default charset, and the check is a substring
        // search on the decoded text, not a byte-by-byte scan.
        String srcStr = new String(src);
        String findStr = new String(find);
        return srcStr.contains(findStr);
    }

    /**
     * offset and len must lie within bytes, or CRC32.update throws. The result is the unsigned
     * 32-bit checksum held in a long.
     */
    public static long crc32(byte[] bytes, int offset, int len) {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes, offset, len);
        return crc32.getValue();
    }

    /**
     * Returns a new copy of len bytes starting at pos. System.arraycopy throws if the range runs
     * past req.
     */
    public static byte[] extractBytes(byte[] req, int pos, int len) {
        byte[] ret = new byte[len];
        System.arraycopy(req, pos, ret, 0, len);
        return ret;
    }

    /**
     * In big-endian mode the loop fills from the last index backwards, so the low byte lands last.
     * For example, 0x1234 gives {0x12, 0x34}, and little-endian mode gives {0x34, 0x12}.
     */
    public static byte[] getBytes(short data, boolean bBigEnding) {
        byte[] bytes = new byte[2];
        if (bBigEnding) {
            for (int i = bytes.length - 1; i >= 0; i--) {
                bytes[i] = (byte) (data & 0xff);
                data >>= 8;
            }
        } else {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (data & 0xff);
                data >>= 8;
            }
        }
        return bytes;
    }

    /**
     * Arrays are equal when both are null, are the same instance, or have the same length and
     * identical bytes at every index.
     */
    public static boolean isEqual(byte[] src, byte[] find) {
        if (src == null) {
            return find == null;
        } else if (find == null) {
            return false;
        } else if (src == find) {
            return true;
        }

        if (src.length != find.length)
            return false;

        for (int i = 0; i < src.length; ++i)
            if (src[i] != find[i])
                return false;
        return true;
    }

    /**
     * Each short becomes two bytes in native order through getBytes(short), so the output is twice
     * the input length.
     */
    public static byte[] shorts2Bytes(short[] data) {
        byte[] bytes = new byte[(data.length << 1)];

        for (int i = 0; i < data.length; i++) {
            short a = data[i];
            byte[] b = getBytes(a);
            for (int m = 0; m < 2; m++) {
                bytes[(i << 1) + m] = b[m];
            }
        }
        return bytes;
    }

    /**
     * Gives the same bytes as shorts2Bytes, but reads the byte order once and inlines the split.
     */
    public static byte[] shorts2BytesSimply(short[] data) {
        byte[] bytes = new byte[(data.length << 1)];
        boolean isBigEnding = testCPU();
        for (int i = 0; i < data.length; i++) {
            short a = data[i];
            if (isBigEnding) {
                bytes[2 * i + 1] = (byte) (a & 0xff);
                bytes[2 * i] = (byte) ((a >> 8) & 0xff);
            }
            else {
                bytes[2 * i] = (byte) (a & 0xff);
                bytes[2 * i + 1] = (byte) ((a >> 8) & 0xff);
            }
        }
        return bytes;
    }

    /**
     * A null src matches only a null find, and a null find matches any non-null src. Otherwise
     * every byte of find must equal the byte at the same index at the start of src.
     */
    public static boolean startsWith(byte[] src, byte[] find) {
        if (src == null) {
            return find == null ? true : false;
        } else if (find == null) {
            return true;
        }

        if (src.length < find.length)
            return false;

        for (int i = 0; i < find.length; ++i)
            if (src[i] != find[i])
                return false;
        return true;
    }

    public static String toASCII(byte[] msg) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < msg.length; i++) {
            sb.append((char) msg[i]);
        }
        return sb.toString();
    }

    /**
     * Each byte becomes two lowercase hex digits followed by a comma, so {0x0A, (byte) 0xFF} gives
     * "0a,ff,", with a trailing comma.
     */
    public static String toHex(byte[] msg) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < msg.length; i++) {
            sb.append(String.format("%02x", msg[i]));
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Reads big-endian pairs, and a trailing odd byte is dropped. The high byte keeps its sign, so
     * {0xFF, 0x01} gives 0xFF01, which is -255.
     */
    public static short[] toShortArray(byte[] data) {
        short[] a = new short[data.length >> 1];
        for (int i = 0; i < a.length; i++) {
            a[i] = (short) (((data[i << 1]) << 8) | (data[(i << 1) + 1] & 0xff));
        }
        return a;
    }

    /**
     * Mirror of toShortArray with the low byte first, so {0x01, 0xFF} gives 0xFF01.
     */
    public static short[] toShortArrayByLittleEnding(byte[] data) {
        short[] a = new short[data.length >> 1];
        for (int i = 0; i < a.length; i++) {
            a[i] = (short) (((data[(i << 1) + 1] ) << 8) | (data[(i << 1)] & 0xff));
        }
        return a;
    }

    public static byte[] getBytes(short data) {
        return ArrayUtil.getBytes(data, testCPU());
    }

    /**
     * Prints the low byte before the high byte of each short, so 0x1234 gives "34,12,".
     */
    public static String toHex(short[] msg) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < msg.length; i++) {
            sb.append(String.format("%02x", msg[i] & 0xff));
            sb.append(",");
            sb.append(String.format("%02x", (msg[i] >> 8) & 0xff));
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * XOR of the first n bytes. For example, {0x01, 0x03} gives 0x02, and n = 0 gives 0.
     */
    public static byte checkSum(byte[] frameByte, int n) {
        byte checksum = 0;
        for (int i = 0; i < n; i++)
            checksum ^= frameByte[i];
        return checksum;
    }

    /**
     * True when the JVM's native byte order is big-endian. The native-order helpers use it to pick
     * the layout.
     */
    public static boolean testCPU() {
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }
}
