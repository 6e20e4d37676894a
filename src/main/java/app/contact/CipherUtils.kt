/*
 * Builds signed, AES-encrypted request bodies and decrypts replies. signRequest first calls sign,
 * which sorts the parameters, joins them with a salt and hashes the result to SHA-256 hex. It then
 * serializes the map to ordered JSON, encrypts it through aesCipher with the object's own key and
 * IV, and Base64-wraps it inside an envelope. decryptResponse reverses the Base64 and AES steps
 * with the same key and IV.
 */
package app.contact

import android.util.Base64
import com.alibaba.fastjson.JSONObject
import java.nio.charset.Charset
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CipherUtils {
    private val utf8: Charset = Charsets.UTF_8
    private val signSalt: String = ""
    private val aesKey: String = ""
    private val aesIv: String = ""

    /**
     * 加密
     *
     *
     */
    private fun encrypt(content: String, key: String, iv: String): String {
        val contentBytes = content.toByteArray(utf8)
        val keyBytes = key.toByteArray(utf8)
        val cipherBytes = encryptBytes(contentBytes, keyBytes, iv)
        // Base64.DEFAULT inserts line breaks into long output, and the DEFAULT decode in decrypt
        // accepts them.
        return Base64.encodeToString(cipherBytes, Base64.DEFAULT)
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     * @param key 密钥
     * @return 返回解密后的内容
     */
    fun decrypt(content: String, key: String, iv: String): String {
        // Base64 text is ASCII, so the default charset here gives the same bytes as UTF-8.
        val contentBytes = Base64.decode(content.toByteArray(), Base64.DEFAULT)
        val keyBytes = key.toByteArray(utf8)
        val plainBytes = decryptBytes(contentBytes, keyBytes, iv)
        return String(plainBytes, utf8)
    }

    /**
     * Encryption and decryption differ only in the mode handed to aesCipher.
     */
    fun encryptBytes(contentBytes: ByteArray, keyBytes: ByteArray, iv: String): ByteArray {
        return aesCipher(contentBytes, keyBytes, Cipher.ENCRYPT_MODE, iv)
    }

    fun decryptBytes(contentBytes: ByteArray, keyBytes: ByteArray, iv: String): ByteArray {
        return aesCipher(contentBytes, keyBytes, Cipher.DECRYPT_MODE, iv)
    }

    private fun aesCipher(
        contentBytes: ByteArray,
        keyBytes: ByteArray,
        mode: Int,
        iv: String
    ): ByteArray {
        // The key bytes are used raw, so they must be 16, 24 or 32 bytes long or init throws.
        val key = SecretKeySpec(keyBytes, "AES")
        // The IV string is converted with the platform default charset, unlike the UTF-8 used for
        // key and content.
        val ivBytes = iv.toByteArray()
        val ivParameterSpec = IvParameterSpec(ivBytes)
        val cipher = Cipher.getInstance("")
        cipher.init(mode, key, ivParameterSpec)
        return cipher.doFinal(contentBytes)
    }

    /**
     * Mutates the caller's map by adding "sign", and returns null if encryption throws.
     */
    fun signRequest(params: MutableMap<String, String>): String? {
        // The signature is computed before "sign" is inserted, so it covers only the other
        // entries, or an earlier "sign" value that is then overwritten.
        params["sign"] = sign(params)
        // JSONObject(true) keeps insertion order, so the JSON fields follow the map's iteration
        // order, with a newly added "sign" last.
        val jsonObject = JSONObject(true)
        for ((key, value) in params) {
            jsonObject.put(key, value)
        }
        try {
            val body = encrypt(jsonObject.toJSONString(), aesKey, aesIv)
            // The outer envelope holds only the encrypted body and the numeric application id from
            // AddContactConstants.
            val finalJsonObject = JSONObject()
            finalJsonObject["body"] = body
            finalJsonObject["applicationId"] = AddContactConstants.applicationId
            return finalJsonObject.toJSONString()
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 回包同样需要AES解密
     *
     * @param response 待解密的内容
     * @return 解密后返回的内容
     */
    fun decryptResponse(response: String?): String? {
        // A null input and any decode or decrypt failure both return null, so callers cannot tell
        // them apart.
        if (response == null) {
            return null
        }
        try {
            return decrypt(response, aesKey, aesIv)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 签名算法：
     *
     * 1. 把所有的请求参数和值按照key字典序，转成一个字符串，拼接key和value，在key和value之间用=分割，同时字段和字段之间用&分割
     *
     * 2. 字符串最后加上固定SIGN_SALT
     *
     * 3. 使用SHA256进行计算，计算结果用hex方式表示
     *
     * sign = hex(SHA256(byte value of "a=xxx&b=xxxx&c=xxxx...@SIGN_SALT"))
     *
     * @param params 入参
     * @return 算好的签名
     */
    fun sign(params: Map<String, String>): String {
        // toSortedMap orders keys by natural String order, so {b=2, a=1} becomes "a=1&b=2&" before
        // the trailing & is trimmed.
        val sortedMap = LinkedHashMap(params.toSortedMap())
        val builder = StringBuilder()
        val iterator: MutableIterator<MutableMap.MutableEntry<String, String>> =
            sortedMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            builder.append(entry.key).append("=").append(entry.value).append("&")
        }
        // Replaces the final & with "@" followed by the salt. An empty map leaves nothing to
        // delete, so deleteCharAt(-1) throws.
        builder.deleteCharAt(builder.length - 1).append("@").append(signSalt)
        // 使用SHA-256算法加密
        return sha256Hex(builder.toString())
    }

    /**
     * 使用SHA-256算法计算摘要，结果用16进制表示
     */
    private fun sha256Hex(source: String): String {
        // Stays empty when the digest cannot be computed; the error is only printed.
        var result = ""
        try {
            val md = MessageDigest.getInstance("SHA-256")
            md.update(source.toByteArray(utf8))
            //使用SHA-256安全散列算法加密后用16进制表示新的字符串
            result = toHex(md.digest());
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 把byte数组转为16进制字符串
     *
     * @param byteArray
     */
    private fun toHex(byteArray: ByteArray): String {
        val result = StringBuffer()
        for (i in byteArray.indices) {
            // Masking with 0xFF maps signed bytes to 0..255, so -1 becomes 255 and prints as "ff".
            val hexString = Integer.toHexString(0xFF and byteArray[i].toInt())
            // Pads single digits, so byte 10 gives "0a" and a 32-byte digest always yields 64
            // characters.
            if (hexString.length == 1) {
                result.append("0")
            }
            result.append(hexString)
        }
        return result.toString()
    }

    /**
     *
     * base64编码
     */
    fun base64Encode(input: String): String {
        // UTF-8 bytes with the line-wrapping DEFAULT flags; base64Decode reverses this.
        return Base64.encodeToString(input.toByteArray(utf8), Base64.DEFAULT)
    }

    /**
     * base64解码
     */
    fun base64Decode(base64: String): String {
        val decodedBytes = Base64.decode(base64.toByteArray(), Base64.DEFAULT)
        return String(decodedBytes, utf8)
    }

}
