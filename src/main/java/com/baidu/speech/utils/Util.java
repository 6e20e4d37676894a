/*
 * Static helpers for the speech SDK. One installs a file at a target path only when its MD5
 * differs, others decode little-endian ints and floats from byte arrays, and others check strings
 * for punctuation, create a fixed directory, build a platform description string and hash bytes.
 * The methods share no state; they work on their arguments or the file system and delegate to
 * MD5Util and Utility.
 */
package com.baidu.speech.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Util {
    private static final String TAG = "Util";

    /**
     * Returns true when the target ends up holding the source's content, either because the
     * existing target already has the same MD5 or because the source was opened and fully copied.
     * Empty paths, an unresolvable source or any I/O failure give false, with the stack trace
     * printed instead of thrown.
     */
    public static boolean CheckMD5AndCopyFile(String souceFilePath, String targetFilePath) {

        if (TextUtils.isEmpty(souceFilePath) || TextUtils.isEmpty(targetFilePath)) {
            return false;
        }


        File outFile = new File(targetFilePath);
        // An existing target is compared by hash first, so an identical file is not copied again;
        // on a mismatch it is deleted before the copy below.
        if (outFile.exists()) {
            try {
                String originFileMD5 = MD5Util.getModleFileMD5String(souceFilePath);
                if (TextUtils.isEmpty(originFileMD5)) {
                    // target file exists but the source path is invalid
                    return false;
                } else {
                    String outFileMD5 = MD5Util.getFileMD5String(outFile);
                    if (originFileMD5.equals(outFileMD5)) {
                        return true;
                    } else {
                        outFile.delete();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }


        InputStream is;
        try {
            File file = new File(souceFilePath);
            // A path naming an existing file is read directly even if it contains "://"; only
            // otherwise is it parsed as schema and content.
            if (file.exists()) {
                is = new FileInputStream(souceFilePath);
            } else {
                // source may be given as "<schema>://<path>" with schema file, asset(s) or res
                Pattern r = Pattern.compile("(.*?)://(.*)");
                Matcher m = r.matcher(souceFilePath);
                String schema = null, content = null;
                if (m.find()) {
                    schema = m.group(1);
                    content = m.group(2);
                }

                if (schema != null && schema.equalsIgnoreCase("file")) {
                    is = new FileInputStream(content);
                } else if (schema != null && (schema.equalsIgnoreCase("asset") || schema.equalsIgnoreCase("assets"))) {
                    // Adds a leading slash, so the example above becomes the absolute classpath
                    // resource "/assets/models/x.dat".
                    if (!content.startsWith("/")) {
                        content = "/" + content;
                    }
                    is = Util.class.getResourceAsStream("/assets" + content);
                } else if (schema != null && schema.equalsIgnoreCase("res")) {
                    is = Util.class.getResourceAsStream(content);
                } else {
                    is = null;
                }
            }
        } catch (Exception e) {
            // Any failure while opening, such as a missing file under the file schema, becomes a
            // null stream, so the method returns false below.
            e.printStackTrace();
            is = null;
        }
        RandomAccessFile os = null;
        boolean result = false;

        try {
            // An unknown schema, a path without "://" or a missing classpath resource all reach
            // this point as null.
            if (is == null) {

                return false;
            }
            byte[] bytes = new byte[1024];
            int len;
            File file = new File(targetFilePath);
            os = new RandomAccessFile(file, "rw");
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = is.read(bytes)) > 0) {
                os.write(bytes, 0, len);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Runs on every path, including the early return when is is null; close failures are
            // only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads four bytes starting at index as a little-endian IEEE 754 float: bytes 00 00 80 3F
     * assemble to 0x3F800000, which is 1.0f. index + 4 must not exceed data.length, or the copy
     * loop throws ArrayIndexOutOfBoundsException.
     */
    public static float byte2float(byte[] data, int index) {
        int i = 0;
        int len = 4;
        int cnt = 0;
        byte[] tmp = new byte[len];
        for (i = index; i < (index + len); i++) {
            tmp[cnt] = data[i];
            cnt++;
        }
        int accum = 0;
        for (i = 0; i < len; i++) {
            // The & 0xff stops sign extension of a negative byte from setting higher bits.
            accum |= (tmp[i] & 0xff) << (i * 8);
        }
        return Float.intBitsToFloat(accum);
    }

    /**
     * Builds a little-endian int from four bytes at index: {0x01, 0x02, 0x00, 0x00} gives 0x0201 =
     * 513, and a top byte of 0xFF gives a negative int.
     */
    public static int bytesToInt(byte[] bytes, int index) {
        int addr = bytes[index] & 0xFF;
        // Each mask drops the sign-extended bits that shifting a negative byte would otherwise
        // carry into higher positions.
        addr |= ((bytes[index + 1] << 8) & 0xFF00);
        addr |= ((bytes[index + 2] << 16) & 0xFF0000);
        addr |= ((bytes[index + 3] << 24) & 0xFF000000);
        return addr;
    }

    /**
     * Returns true if any single character from the set appears, covering ASCII punctuation,
     * full-width punctuation and the space; letters and digits never match.
     */
    public static boolean containsInvalidChar(String in) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(in);
        return m.find();
    }

    /**
     * Writes the two lowest binary digits of num, one per byte, with the higher digit at index:
     * num = 6 stores 1 at bb[index] and 0 at bb[index + 1]. The array is changed in place and also
     * returned.
     */
    public static byte[] intToBytes(byte[] bb, int num, int index) {
        for (int i = 1; i >= 0; i--) {
            bb[index + i] = (byte) (num % 2);
            num = num / 2;
        }
        return bb;
    }

    /**
     * Creates the fixed directory and any missing parents; the result of mkdirs is not checked.
     */
    public static void mkDir() {
        File dirFile = new File("/data/local/ipc");
        boolean bFile = dirFile.exists();
        if (!bFile) {
            dirFile.mkdirs();
        }
    }

    /**
     * Appends "&1" to the platform string on Wi-Fi and "&3" otherwise, then "&" and the device id
     * when it is non-empty, giving "<platform>&1&<id>".
     */
    public static String pfm(Context context) throws SecurityException {
        boolean isWifiEnable = Utility.isUsingWifi(context);

        String platform = Utility.generatePlatformString();

        if (isWifiEnable) {
            platform += "&1";
        } else {
            platform += "&3";
        }

        String devId = DeviceId.getDeviceID(context);

        if (!TextUtils.isEmpty(devId)) {
            platform += "&";
            platform += devId;
        }

        return platform;
    }

    private static String getDevName() {
        String devName = "Device";
        return devName;
    }


    /**
     * Passes both arguments unchanged to MD5Util and returns its result.
     */
    public static String toMd5(byte[] bytes, boolean uppercase) {
        return MD5Util.toMd5(bytes, uppercase);
    }
}
