package com.baidu.duer.dcs.util.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex.
 */
public class MD5Util {
    private static final String TAG = "MD5Util";

    private MD5Util() {
    }

    public static String toMd5(String text) {
        if (text == null) {
            return "";
        }
        return toMd5(text.getBytes(StandardCharsets.UTF_8), false);
    }

    public static String md5(String text) {
        return toMd5(text);
    }

    public static String toMd5(byte[] bytes, boolean upperCase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return hex(digest.digest(bytes), upperCase);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.ec(TAG, "toMd5", e);
            return "";
        }
    }

    /**
     * The file's digest; "" when it can't be read.
     */
    public static String toMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest(), false);
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.ec(TAG, "toMd5 file", e);
            return "";
        }
    }

    private static String hex(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
