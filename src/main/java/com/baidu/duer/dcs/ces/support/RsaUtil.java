/*
 * Encrypts bytes with an RSA public key given as a Base64 X.509 string, working in chunks of at
 * most 117 bytes, and returns the joined ciphertext as Base64 bytes. encrypt forwards to
 * encryptWithKey with a fixed key argument.
 */
package com.baidu.duer.dcs.ces.support;

import com.baidu.duer.dcs.util.base64.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtil {
    public static byte[] encrypt(byte[] arrB) throws Exception {
        return encryptWithKey(arrB,
                "");
    }

    public static byte[] encryptWithKey(byte[] arrB, String key) throws Exception {
        // base64格式的key字符串转byte
        byte[] decoded = Base64.decode(key, 0);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decoded);

        // 转换成publickey
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey pubKey = kf.generatePublic(x509);

        // 申明加密
        Cipher cp = Cipher.getInstance(kf.getAlgorithm());
        // 公钥加密
        cp.init(Cipher.ENCRYPT_MODE, pubKey);

        // Empty input skips the loop, so the result is the Base64 encoding of an empty array.
        int inputLen = arrB.length;
        //encryptBlockSize = ((keyLength + 7) / 8) - 11 (Cipher.ENCRYPT_MODE时候)
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 117 is (1024 + 7) / 8 - 11, the largest input per block for a 1024-bit key with PKCS#1
        // v1.5 padding.
        int encryptBlockSize = 117;
        // 对数据分段加密
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: 300 input bytes are encrypted as chunks of 117, 117 and 66 bytes at offsets 0,
        // 117 and 234. Each doFinal produces one key-length block, so the output is three blocks.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > encryptBlockSize) {
                cache = cp.doFinal(arrB, offSet, encryptBlockSize);
            } else {
                cache = cp.doFinal(arrB, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * encryptBlockSize;
        }
        byte[] bArray = out.toByteArray();
        out.close();
        // The bytes returned are Base64 text, not raw ciphertext, which lets DataUploader wrap
        // them directly in a String.
        return Base64.encode(bArray, 0);
    }
}
