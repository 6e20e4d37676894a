/*
 * Builds signed, AES-encrypted request bodies for the contacts network calls and decrypts their
 * responses. Outgoing data flows encodeParams to buildRequestBody, which adds a SHA-256 "sign"
 * from computeSign, serializes to JSON, encrypts with AES/CBC, Base64-encodes, and wraps the
 * result with an applicationId. Incoming data goes through decryptResponse, which reverses the
 * Base64 and AES steps with the same key and IV. All key material comes from ContactsNative once,
 * when the object is first touched, and is shared by every call.
 */
package com.baidu.duer.superapp.contacts

import android.util.Base64
import com.alibaba.fastjson.JSONObject
import java.security.MessageDigest
import java.util.HashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object ContactsCryptoHelper {

    /**
     * These native reads run once during object initialization, so every request and response uses
     * the same key, IV and app key.
     */
    private val nativeBridge = ContactsNative()
    private val charset = Charsets.UTF_8
    private val cryptIv = nativeBridge.getCryptIv()
    private val cryptKey = nativeBridge.getCryptKey()
    private val appKey = nativeBridge.getAppKey()

    /**
     * The key's UTF-8 bytes must be 16, 24 or 32 long and the IV 16 bytes for AES/CBC, otherwise
     * cipher init throws.
     */
    fun decrypt(content: String, key: String, iv: String): String {
        val body = Base64.decode(content.toByteArray(charset), Base64.DEFAULT)
        val byte = key.toByteArray(charset)
        val bytes = decryptBytes(body, byte, iv)
        return String(bytes, charset)
    }

    private fun encrypt(content: String, key: String, iv: String): String {

        // Base64.DEFAULT inserts line breaks into the output, and decrypt accepts that same
        // format.
        return Base64.encodeToString(
            encryptBytes(content.toByteArray(charset), key.toByteArray(charset), iv),
            Base64.DEFAULT
        )
    }

    /**
     * Returns 64 lowercase hex characters, or an empty string if the digest cannot be created.
     */
    private fun sha256Hex(input: String): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(input.toByteArray(charset))
            val hash = digest.digest()
            toHex(hash)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }


    fun decryptBytes(
        content: ByteArray,
        key: ByteArray,
        iv: String
    ): ByteArray {
        return aesCrypt(content, key, Cipher.DECRYPT_MODE, iv)
    }

    fun encryptBytes(
        content: ByteArray,
        key: ByteArray,
        iv: String
    ): ByteArray {
        return aesCrypt(content, key, Cipher.ENCRYPT_MODE, iv)

    }


    /**
     * Signs keys in sorted, case-sensitive order, e.g. {b=2, a=1} becomes "a=1&b=2@" followed by
     * the app key, then hashed. An empty map throws at deleteCharAt(-1).
     */
    fun computeSign(params: Map<String, Any>): String {
        val sortMap = params.toSortedMap()
        val stringBuilder = StringBuilder()
        for ((key, value) in sortMap) {
            stringBuilder.append(key).append("=").append(value.toString()).append("&")
        }
        // Drops the trailing "&" before the app key suffix is added.
        stringBuilder.deleteCharAt(stringBuilder.length - 1).append("@").append(appKey)
        return sha256Hex(stringBuilder.toString())
    }

    fun buildRequestBody(params: MutableMap<String, Any>): String? {
        // The sign is computed before "sign" is inserted so it never covers itself; the caller's
        // map is modified.
        params["sign"] = computeSign(params)
        // The ordered flag keeps JSON fields in map iteration order.
        val json = JSONObject(true)
        for ((key, value) in params) {
            json[key] = value
        }
        // Only encryption and JSON output failures become null; a signing failure above
        // propagates.
        return try {
            val encryptedBody = encrypt(json.toJSONString(), cryptKey, cryptIv)
            val result = JSONObject()
            result["body"] = encryptedBody
            // Sent outside the encrypted body, next to the ciphertext.
            result["applicationId"] = 100009
            result.toJSONString()
        } catch (e: Exception) {
           null
        }
    }

    fun base64Encode(input:String): String = Base64.encodeToString(input.toByteArray(), Base64.DEFAULT)

    fun base64Decode(base64:String) = String(Base64.decode(base64.toByteArray(), Base64.DEFAULT), charset)

    /**
     * Copies into a new HashMap so the "sign" insertion does not touch the caller's map.
     */
    fun encodeParams(params: Map<String, String>): String? {
        val paramsMap = HashMap<String, Any>()
        paramsMap.putAll(params)
        return buildRequestBody(paramsMap )
    }

    /**
     * Null input, malformed Base64 or a failed decryption all yield null.
     */
    fun decryptResponse(response: String?): String? {
        if(response == null) return null
        return try {
            decrypt(response,cryptKey, cryptIv)
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Pads single-digit bytes, e.g. 0x0A becomes "0a" instead of "a".
     */
    private fun toHex(bytes: ByteArray): String {
        val sb = StringBuffer()
        val len = bytes.size
        for (i in 0 until len) {
            val hex = Integer.toHexString(bytes[i].toInt() and 0xFF)
            if (hex.length == 1) {
                sb.append("0")
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * A new Cipher is created per call because Cipher instances are stateful and not thread-safe.
     */
    private fun aesCrypt(content: ByteArray, key: ByteArray, opmode: Int, iv: String): ByteArray {
        val keySpec = SecretKeySpec(key, "AES")
        val paramSpec = IvParameterSpec(iv.toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS7padding")
        cipher.init(opmode, keySpec, paramSpec)
        return cipher.doFinal(content)
    }



}
