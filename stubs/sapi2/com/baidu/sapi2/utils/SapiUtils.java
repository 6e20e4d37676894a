/* Stand-in for the Baidu passport (sapi2) sign-in SDK: request signing: md5 of the params sorted by name, joined k=v with '&', and the sign key. */
package com.baidu.sapi2.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public final class SapiUtils {
    private SapiUtils() {
    }

    public static String calculateSig(Map<String, String> params, String signKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&sign_key=").append(signKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
