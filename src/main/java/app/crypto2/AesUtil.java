/*
 * Encrypts and decrypts byte arrays with AES, makes AES keys, and produces SHA-1 and SHA-256 hex
 * digests of strings. encrypt and decrypt build a new Cipher on every call from the raw key bytes.
 * On failure they log the exception and return null instead of throwing. The hash methods digest
 * the string's platform-default bytes and pass the result to toHex, which writes each byte as two
 * lowercase hex digits.
 */
package app.crypto2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import logging.Logger2;

public final class AesUtil {
    public static final String TAG = "AESUtil";

    /**
     * 字节数组转换为16进制表示的字符串
     *
     * @param bytes 字节数组
     * @return 16进制表示的字符串
     */
    public static String toHex(byte[] bytes) {
        //一个byte为8位，可用两个十六进制位表示
        String hs = "";
        String stmp = "";
        for (int n = 0; n < bytes.length; n++) {
            //整数转成十六进制表示
            stmp = Integer.toHexString(bytes[n] & 0XFF);
            // Bytes below 0x10 give a one-digit string, so a zero is put in front; for example
            // 0x0A becomes "a" and then "0a", keeping exactly two characters per byte.
            hs = hs + ((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return hs;
    }

    public static byte[] decrypt(byte[] data, byte[] keyBytes) {
        byte[] decryptedData;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // The length of keyBytes selects the AES key size; a length AES does not accept makes
            // init throw, which ends as a logged null return.
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            decryptedData = cipher.doFinal(data);
            Logger2.withTag(TAG).info( "decrypt success");
            return decryptedData;
        } catch (Exception e) {
            Logger2.withTag(TAG).warn( "decrypt fail:" + e);
        }
        return null;
    }

    public static byte[] encrypt(byte[] src, byte[] keyBytes) {
        byte[] encryptedData;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encryptedData = cipher.doFinal(src);
            Logger2.withTag(TAG).info( "encrypt success");
            return encryptedData;
        } catch (Exception e) {
            Logger2.withTag(TAG).warn( "encrypt fail:" + e);
        }

        return null;
    }


    public static final String DEFAULT_KEY = "0123456789abcdefghigklmnopqrstuv";

    public static byte[] generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // Asks for a 256-bit key; if this throws, the code below returns 32 random bytes, the
            // same length.
            keyGenerator.init(256);
            SecretKey secretKey = keyGenerator.generateKey();
            return secretKey.getEncoded();
        } catch (Exception e) {
            Logger2.withTag(TAG).warn( "getSecretKey fail:" + e);
        }
        byte[] randomKey = new byte[32];
        new SecureRandom().nextBytes(randomKey);
        return randomKey;
    }


    public static String sha1(String data) {
        // Null or empty input returns null rather than the digest of zero bytes.
        if ((data == null) || (data.length() == 0)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(data.getBytes());
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String sha256(String data) {
        // data must be non-null here; an empty string is still hashed.
        byte[] input = data.getBytes();
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(input);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
