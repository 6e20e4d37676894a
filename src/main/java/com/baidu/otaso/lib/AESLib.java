/*
 * Wraps the cipher routines of the otaso native library behind String helpers. Encryption takes
 * the text's bytes in the platform default charset, runs them through a native routine using
 * either its built-in key or a caller key, and returns Base64 without line wraps. Decryption
 * reverses those steps. Empty text, or a null or empty key, yields an empty string without calling
 * native code.
 */
package com.baidu.otaso.lib;

import android.text.TextUtils;
import android.util.Base64;

public class AESLib {

    static {
        // Loaded once, when the class is initialised, because every native method below depends on
        // it.
        System.loadLibrary("otaso");
    }

    public static native byte[] nativeEncrypt(byte[] in);

    public static native byte[] nativeEncryptByKey(byte[] srcBuf, byte[] key);

    public static native byte[] nativeDecrypt(byte[] in);

    public static native byte[] nativeDecryptByKey(byte[] srcBuf, byte[] key);

    public static String encrypt(String cleartext) {
        if (TextUtils.isEmpty(cleartext)) {
            return "";
        }

        return android.util.Base64.encodeToString(nativeEncrypt(cleartext.getBytes()),
                android.util.Base64.NO_WRAP);
    }

    public static String encryptWithKey(String cleartext, byte[] key) {
        if (TextUtils.isEmpty(cleartext) || key == null || key.length == 0) {
            return "";
        }

        return android.util.Base64.encodeToString(nativeEncryptByKey(cleartext.getBytes(), key),
                android.util.Base64.NO_WRAP);
    }

    public static String decrypt(String ciphertext) {
        if (TextUtils.isEmpty(ciphertext))
            return "";

        // Any exception from decoding or decrypting is printed and becomes an empty string, so
        // callers cannot tell it apart from empty input.
        try {
            byte[] in = android.util.Base64.decode(ciphertext, android.util.Base64.NO_WRAP);
            return new String(nativeDecrypt(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decryptWithKey(String ciphertext, byte[] key) {
        if (TextUtils.isEmpty(ciphertext) || key == null || key.length == 0)
            return "";

        // Handles failures the same way as decrypt, but with the caller's key.
        try {
            byte[] in = android.util.Base64.decode(ciphertext, android.util.Base64.NO_WRAP);
            return new String(nativeDecryptByKey(in, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
