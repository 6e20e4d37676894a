package util;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.quicklogin.OpenApiConfig;

/**
 * The encrypted string QQ Music's requestAuth takes when the config answer carries no "encrypt_url": the nonce,
 * sign and app key as JSON, RSA-encrypted to the open platform's public key (OpenApiConfig.PUBLIC_KEY) in
 * 117-byte blocks (PKCS#1), Base64 without line breaks.
 */
public final class EncryptUrl {
    private EncryptUrl() {
    }

    public static String build(String nonce, String sign, String appKey) {
        JSONObject json = new JSONObject();
        try {
            json.put("nonce", nonce);
            json.put("sign", sign);
            json.put("appKey", appKey);
        } catch (JSONException ignored) {
            // put only throws for non-finite numbers
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(OpenApiConfig.PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = json.toString().getBytes(StandardCharsets.UTF_8);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < plain.length; i += 117) {
                out.write(cipher.doFinal(plain, i, Math.min(117, plain.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.IOException e) {
            return "";
        }
    }
}
