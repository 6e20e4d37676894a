/*
 * Static helpers that encrypt and decrypt whole byte arrays with AES in ECB mode with PKCS7
 * padding, and that widen the key constant into a 32-byte key.
 */
package app.call2;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    public static final byte[] DEFAULT_KEY = new byte[] {'C', 'H', 'A', 'N', 'G', 'E', 'M', 'E'};

    /**
     * encrypt
     */
    public static byte[] encryptAes(final byte[] aesKey, final byte[] data) throws Exception {
        // The key must be 16, 24 or 32 bytes long or cipher.init throws; getDefaultKey always
        // yields 32 bytes.
        SecretKeySpec sKeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
        byte[] encrypted = cipher.doFinal(data);

        return encrypted;
    }

    /**
     * decrypt
     */
    public static byte[] decryptAes(final byte[] aesKey, byte[] encryptedBytes) throws Exception {
        SecretKeySpec sKeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
        byte[] decrypted = cipher.doFinal(encryptedBytes);
        return decrypted;
    }

    public static byte[] getDefaultKey() {
        byte[] bytes = new byte[32];
        Arrays.fill(bytes, (byte) 0);
        // Copies at most 32 bytes of the constant into a zero-filled buffer, so any shorter
        // constant is padded with zeros and any longer one is cut.
        System.arraycopy(DEFAULT_KEY, 0, bytes, 0, DEFAULT_KEY.length < 32 ? DEFAULT_KEY.length : 32);
        return bytes;
    }
}
