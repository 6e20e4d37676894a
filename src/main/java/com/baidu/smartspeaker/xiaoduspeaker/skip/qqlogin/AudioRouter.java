package com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The QQ Music login's RSA side: encrypt seals a nonce and the callback link for QQ Music (its public
 * key), decrypt opens QQ Music's answer (this app's private key) and verifySign checks QQ Music's
 * signature of the nonce (its public key). The keys are the app's registration with QQ Music; where
 * a key can't be read, encrypt and decrypt give null and verifySign false.
 */
public final class AudioRouter {

    /** QQ Music's RSA public key (Base64 of its X.509 form). */
    public static final String QQ_MUSIC_PUBLIC_KEY = "YOUR_QQ_MUSIC_PUBLIC_KEY";

    /** This app's RSA private key registered with QQ Music (Base64 of its PKCS#8 form). */
    public static final String APP_PRIVATE_KEY = "YOUR_QQ_MUSIC_APP_PRIVATE_KEY";

    private AudioRouter() {
    }

    public static String encrypt(String nonce, String callbackUrl) {
        try {
            JSONObject plain = new JSONObject();
            plain.put("nonce", nonce);
            plain.put("callbackUrl", callbackUrl);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey());
            byte[] sealed = cipher.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey());
            byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean verifySign(String sign, String nonce) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey());
            signature.update(nonce.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static PublicKey publicKey() throws Exception {
        byte[] der = Base64.decode(QQ_MUSIC_PUBLIC_KEY, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    private static PrivateKey privateKey() throws Exception {
        byte[] der = Base64.decode(APP_PRIVATE_KEY, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }
}
