/* Stand-in for the device-pairing crypto library (com.baidu.dipb.common.codec), built on the JDK's AES and EC. */
package com.baidu.dipb.common.codec;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes {
    public static final int AES_CBC_128 = 128;
    public static final int AES_CBC_256 = 256;

    /** AES/CBC/PKCS5 with the key cut or padded to the mode's length. */
    public static byte[] encrypt(int mode, byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, mode / 8), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv, 16)));
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(int mode, byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, mode / 8), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv, 16)));
        return cipher.doFinal(data);
    }

    /** Encrypts with a key agreed by ECDH; the IV is the key's first 16 bytes. */
    public static byte[] sharedKeyEncrypt(int mode, byte[] data, byte[] sharedKey) throws Exception {
        return encrypt(mode, data, sharedKey, Arrays.copyOf(sharedKey, 16));
    }

    public static byte[] sharedKeyDecrypt(int mode, byte[] data, byte[] sharedKey) throws Exception {
        return decrypt(mode, data, sharedKey, Arrays.copyOf(sharedKey, 16));
    }
}
