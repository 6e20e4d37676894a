package com.baidu.duer.dma.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for the signed device commands, as lowercase hex: the sign method the device chose at
 * pairing (SHA256, SHA1 or MD5SUM) picks one.
 */
public class SignUtil {
    public static String encodeBySHA256(String str) {
        return encode("SHA-256", str);
    }

    public static String encodeBySHA1(String str) {
        return encode("SHA-1", str);
    }

    public static String encodeByMd5(String str) {
        return encode("MD5", str);
    }

    private static String encode(String algorithm, String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm, e);
        }
    }
}
