/*
 * Provides gzip text compression, big-endian int and byte conversions, and reflective wrappers
 * around the DumiParams getters. Each wrapper looks up the public static method by name and
 * invokes it with a null receiver. Any failure is caught and replaced by a fixed default: "" for
 * strings, 1 for the SSL flag, 0 for the pid and 443 for the port.
 */
package com.baidu.speech.dcs.connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.zip.GZIPOutputStream;

public class Util {

    /**
     * Null or empty input is returned as it is, and so is the original string if any exception
     * occurs during compression.
     */
    public static String compress(String str) {
        if (str == null || str.length() <= 0) {
            return str;
        }
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip;
        try {
            // 使用默认缓冲区大小创建新的输出流
            out = new ByteArrayOutputStream();
            // 使用默认缓冲区大小创建新的输出流
            gzip = new GZIPOutputStream(out);
            // 写入输出流
            gzip.write(str.getBytes());
            // 关闭流并释放系统资源
            gzip.close();
            // ISO-8859-1 maps each byte to exactly one char, so the gzip bytes can be recovered by
            // encoding the string back with the same charset.
            return out.toString("ISO-8859-1");
        } catch (Exception e) {
            return str;
        } finally {
            // 关闭流并释放系统资源
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Writes the int in big-endian order, most significant byte first: 0x01020304 gives {1,2,3,4},
     * and 258 gives {0,0,1,2}.
     */
    public static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }


    /**
     * This is the inverse of intToByteArray and reads only the first four bytes. Masking with 0xFF
     * stops sign extension, so byte -1 contributes 255. An array shorter than four bytes throws.
     */
    public static int byteArrayToInt(byte[] b) {
        return b[3] & 0xFF |
                (b[2] & 0xFF) << 8 |
                (b[1] & 0xFF) << 16 |
                (b[0] & 0xFF) << 24;
    }

    public static String getDcsLCPam() {
        try {
            Method method = DumiParams.class.getMethod("getDcsLCPam");
            // A null return is treated like a failure and falls through to "".
            String invoke = (String) method.invoke(null);
            if (invoke != null) {
                return invoke;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int isDcsLCSSlSocket() {
        try {
            Method method = DumiParams.class.getMethod("isDcsLCSSlSocket");
            // The Integer result is unboxed inside the try, so a cast or unboxing failure is
            // caught and the default 1 is returned.
            int invoke = (Integer) method.invoke(null);
            return invoke;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static String getCuid() {
        try {
            Method method = DumiParams.class.getMethod("getCuid");
            String invoke = (String) method.invoke(null);
            if (invoke != null) {
                return invoke;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDcsLCUid() {
        try {
            Method method = DumiParams.class.getMethod("getDcsLCUid");
            String invoke = (String) method.invoke(null);
            if (invoke != null) {
                return invoke;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getDcsLCPid() {
        try {
            Method method = DumiParams.class.getMethod("getDcsLCPid");
            Integer invoke = (Integer)(method.invoke(null));
            return invoke;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getDcsLCPort() {
        try {
            Method method = DumiParams.class.getMethod("getDcsLCPort");
            Integer invoke = (Integer)(method.invoke(null));
            return invoke;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reflection fails, 443 is used as the fallback port.
        return 443;
    }

    public static String getDcsLCUrl() {
        try {
            Method method = DumiParams.class.getMethod("getDcsLCUrl");
            String invoke = (String) method.invoke(null);
            if (invoke != null) {
                return invoke;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    public static String getLogId() {
        try {
            Method method = DumiParams.class.getMethod("getLogId");
            String invoke = (String) method.invoke(null);
            if (invoke != null) {
                return invoke;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
