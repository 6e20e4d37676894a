/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): its RSA encryption of phone numbers; the stand-in keeps the key and passes the text through. */
package com.iqiyi.passportsdk.utils;

public final class RSAUtils {
    private static String publicKey;
    private static String exponent;

    private RSAUtils() {
    }

    public static void setCustomPublicKeyAndExponent(String key, String exp) {
        publicKey = key;
        exponent = exp;
    }

    public static String encryptData(String data) {
        return data;
    }
}
