/* Stand-in for the video-service request-signing library (com.velreren, native, not served): signs with an MD5 hex
 * digest of the parameter string instead of the native key. */
package com.velreren;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Protect {
    private Protect() {
    }

    public static String getQdsc(Context context, String data) {
        return md5(data);
    }

    public static String getQdec(Context context, String data) {
        return md5(data);
    }

    private static String md5(String data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
