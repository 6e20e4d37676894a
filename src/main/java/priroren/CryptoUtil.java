/*
 * AES/CBC helpers that encrypt or decrypt strings carried as Base64, plus SHA-256 hashing rendered
 * as lowercase hex. The Base64 methods turn text and keys into UTF-8 bytes and reach doAes through
 * encrypt and decrypt, which differ only in cipher mode.
 */
package priroren;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Sixteen ASCII characters, so its bytes fill the 16-byte IV that AES in CBC mode needs.
     */
    public static final String DEFAULT_IV = "ED889267E14ba021";
    public static final String CHARSET = "UTF-8";

    public static String decryptBase64(String base64CipherText, String secureKey, String iv) throws Exception {
        return new String(decrypt(Base64.decode(base64CipherText.getBytes(), Base64.DEFAULT), secureKey.getBytes(CHARSET), iv), CHARSET);
    }

    public static String encryptBase64(String strContent, String secureKey, String iv) throws Exception {
        byte[] strContentBytes = strContent.getBytes(CHARSET);
        // Base64.DEFAULT inserts a line break every 76 output characters and ends the output with
        // a newline.
        return Base64.encodeToString(encrypt(strContentBytes, secureKey.getBytes(CHARSET), iv), Base64.DEFAULT);
    }

    public static String toHex(byte[] bytes) {
        final StringBuffer hexString = new StringBuffer();
        int localInt;

        for (int i = 0; i < bytes.length; i++) {
            // Masking lifts a signed byte into 0..255, so -1 gives ff and not ffffffff; a single
            // digit gets a leading zero, so 0x0A gives 0a.
            localInt = (bytes[i] & 0xFF);
            String str = Integer.toHexString(localInt);
            if (str.length() == 1) {
                hexString.append("0");
            }
            hexString.append(str);
        }
        return hexString.toString();
    }

    /**
     * Builds a new Cipher on each call. The key must be 16, 24 or 32 bytes and the IV 16 bytes, or
     * init throws. With PKCS7 padding, 20 plaintext bytes encrypt to 32 bytes, and 16 bytes also
     * encrypt to 32.
     */
    public static byte[] doAes(byte[] strContentBytes, byte[] key, int type, String iv) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

        byte[] strIv = iv.getBytes();
        IvParameterSpec ivParameterSpec = new IvParameterSpec(strIv);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7padding");
        cipher.init(type, secretKeySpec, ivParameterSpec);

        return cipher.doFinal(strContentBytes);
    }


    public static String sha256Hex(String strContent) {
        try {
            String result;
            MessageDigest messageDigest = null;
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(strContent.getBytes(CHARSET));
            result = toHex(messageDigest.digest());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when hashing throws; the caller then gets an empty string in place of the
        // 64 hex characters.
        return "";
    }

    public static byte[] decrypt(byte[] strContentBytes, byte[] key, String iv) throws Exception {
        return doAes(strContentBytes, key, Cipher.DECRYPT_MODE, iv);

    }

    public static byte[] encrypt(byte[] strContentBytes, byte[] key, String iv) throws Exception {
        return doAes(strContentBytes, key, Cipher.ENCRYPT_MODE, iv);
    }

}
