/*
 * Provides Base64 encoding and decoding over the standard 64-character alphabet, random byte
 * generation, an 8-bit checksum and AES-CBC with PKCS5 padding. aesEncrypt encrypts, then
 * Base64-encodes the ciphertext with encode. aesDecrypt reverses this through decode(String)
 * before decrypting, so both sides need the same key and IV.
 */
package com.baidu.evnonex.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AuthenticationUtils {
    /**
     * Index equals the 6-bit value: 0-25 upper case, 26-51 lower case, 52-61 digits, 62 '+', 63
     * '/'; decode(char) maps back.
     */
    private static final char legalChars[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Encode a byte array into a string using BASE64
     *
     * @param arr
     */
    public static String encode(byte[] arr) {
        int len = arr.length;

        StringBuffer buf = new StringBuffer(len * 3 / 2);

        int i;
        int end = len - 3;
        // Each full group of three bytes packs into 24 bits and emits four characters of six bits
        // each, high bits first.
        for (i = 0; i <= end; i += 3) {
            int n = ((arr[i] & 0xFF) << 16) | ((arr[i + 1] & 0xFF) << 8) | (arr[i + 2] & 0xFF);

            buf.append(legalChars[(n >> 18) & 63]);
            buf.append(legalChars[(n >> 12) & 63]);
            buf.append(legalChars[(n >> 6) & 63]);
            buf.append(legalChars[n & 63]);
        }

        // Two leftover bytes give three characters and one '='; one leftover byte, e.g. 0x4D,
        // gives (n>>18)&63 = 19 ('T') and (n>>12)&63 = 16 ('Q'), so "TQ==".
        if (i == len - 2) {
            int n = ((arr[i] & 0xFF) << 16) | ((arr[i + 1] & 0xFF) << 8);
            buf.append(legalChars[(n >> 18) & 63]);
            buf.append(legalChars[(n >> 12) & 63]);
            buf.append(legalChars[(n >> 6) & 63]);

            buf.append("=");
        } else if (i == len - 1) {
            int n = (arr[i] & 0xFF) << 16;
            buf.append(legalChars[(n >> 18) & 63]);
            buf.append(legalChars[(n >> 12) & 63]);
            buf.append("==");
        }

        return buf.toString();
    }

    private static int decode(char c) {
        if (c >= 'A' && c <= 'Z')
            return c - 'A';
        else if (c >= 'a' && c <= 'z')
            return c - 'a' + 26;
        else if (c >= '0' && c <= '9')
            return c - '0' + 26 + 26;
        else
            switch (c) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                // Padding decodes as zero bits; the stream decoder stops before writing bytes that
                // would come only from them.
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
    }

    /**
     * Decodes the given BASE64 encoded String to a new byte array. The byte array
     * holding the decoded data is returned.
     */

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decode(s, bos);
        } catch (IOException e) {
            // The checked exception becomes an unchecked one, and its cause is not kept.
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    private static void decode(String s, OutputStream os) throws IOException {
        int i = 0;

        int len = s.length();

        // Input length must be a multiple of four; each pass reads four characters into 24 bits
        // and writes up to three bytes.
        while (true) {
            if (i >= len)
                break;

            char tri0 = s.charAt(i++);
            char tri1 = s.charAt(i++);
            char tri2 = s.charAt(i++);
            char tri3 = s.charAt(i++);

            int a = (decode(tri0) << 18) + (decode(tri1) << 12) + (decode(tri2) << 6) + decode(tri3);

            os.write((a >> 16) & 0xff);
            // '=' in the third position means the group held one byte, and in the fourth two
            // bytes, so decoding stops after those.
            if (tri2 == '=')
                break;
            os.write((a >> 8) & 0xff);
            if (tri3 == '=')
                break;
            os.write(a & 0xff);
        }
    }


    /**
     * 产生指定长度的随机数
     */
    public static byte[] getRandomBytes(int length) {

        byte[] src = new byte[length];

        Random rand = new SecureRandom();

        for (int i = 0; i < src.length; ++i) {

            // The cast keeps only the low eight bits of the random int.
            src[i] = (byte) rand.nextInt();

            // Zero is replaced by 1, so no returned byte is ever zero and the value 1 is twice as
            // likely as the others.
            if (src[i] == 0) {
                src[i] = 1;
            }
        }

        return src;

    }


    /**
     * 计算字节数组指定位置的校验和
     */
    public static byte calcChecksum(byte[] src, int offset, int length) {
        // The byte sum wraps modulo 256, e.g. 0x80 + 0x90 gives 0x10, and the negation 0xF0 makes
        // the range plus checksum sum to zero as a byte.
        byte sum =0;
        for (int i = offset; i < offset + length; i++) {
            sum += src[i];
        }

        return (byte) (-sum);
    }

    /**
     * AES加密
     *
     * @param src 待加密的字节数组
     * @param vec 向量
     * @param key 密钥
     */

    public static String aesEncrypt(byte[] src, byte[] vec, byte[] key) throws Exception {
        // For AES-CBC the IV must be 16 bytes and the key 16, 24 or 32 bytes, or cipher.init
        // throws.
        IvParameterSpec ivParam = new IvParameterSpec(vec);

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

        // 创建密码器

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // 用密钥初始化Cipher对象

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParam);

        // 加密

        byte[] dest = cipher.doFinal(src);

        // BASE64
        String baseEncode = encode(dest);

        return baseEncode;

    }

    /**
     * AES解密
     *
     * @return 解密后的字节数组
     */
    public static byte[] aesDecrypt(String src, byte[] vec, byte[] key) throws Exception {
        // 先进行Base64解码

        byte[] decoded = decode(src);

        // Key and IV must match those passed to aesEncrypt; with a mismatch, doFinal typically
        // fails its padding check or returns wrong bytes.
        IvParameterSpec ivParam = new IvParameterSpec(vec);

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

        // 创建密码器

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // 用密钥初始化Cipher对象

        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParam);

        // 解密

        byte[] result = cipher.doFinal(decoded);

        return result;

    }

}
