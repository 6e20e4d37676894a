/* Stand-in for the Baidu ad SDK's hash helper (com.baidu.nadcore.utils.HashUtils): the MD5 of a string's UTF-8
 * bytes as hex. */
package com.baidu.nadcore.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    private HashUtils() {
    }

    /** MD5 hex of text, upper-case letters when upperCase is set; null for null text. */
    public static String toMd5(String text, boolean upperCase) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
