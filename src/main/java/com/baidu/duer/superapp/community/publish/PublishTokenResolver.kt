/*
 * Builds a request signature: the SHA-256 of source, url and token joined in that order, as
 * lowercase hex, then Base64-encoded and prefixed with five random characters. The result is null
 * when the token is null or SHA-256 is unavailable.
 */
package com.baidu.duer.superapp.community.publish

import android.util.Base64
import java.security.MessageDigest
import kotlin.random.Random

class PublishTokenResolver {
    companion object {
        /**
         * The 64 standard Base64 characters, used only as the pool for the random prefix.
         */
        private val BASE64_CHARS = arrayListOf<Char>().apply {
            ('A'..'Z').toList().let {
                addAll(it)
            }
            ('a'..'z').toList().let {
                addAll(it)
            }

            ('0'..'9').toList().let {
                addAll(it)
            }
            add('+')
            add('/')
        }
    }

    private fun toHex(bytes: ByteArray): String {
        val hexString = StringBuffer()
        for (i in bytes.indices) {
            // Masking with 0xFF turns a negative byte into its unsigned value, e.g. -1 becomes 255
            // and prints as "ff".
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            // Pads single digits so each byte takes exactly two characters, e.g. 0x0A becomes
            // "0a".
            if (hex.length == 1) {
                hexString.append('0')
            }
            hexString.append(hex)
        }
        return hexString.toString()
    }

    private fun sha256Hex(byteArray: ByteArray): String? {
       val digest = try {
           MessageDigest.getInstance("SHA-256")
        } catch (ex: Exception) {
           null
       }
        if (digest == null) {
            return null
        }
        digest.update(byteArray)
        val bytes = digest.digest()
        return toHex(bytes)
    }

    /**
     * The hex digest has 64 characters, and Base64 turns them into 88, so a result is 93
     * characters long.
     */
    fun sign(token: String?, url: String, source: String): String? {
        if (token == null) {
            return null
        }
        val oriStr = source + url + token
        val strBytes = oriStr.toByteArray()
        val sha256 = sha256Hex(strBytes) ?: return null
        val randomStr = randomString(5)
        // Base64 encodes the hex text itself, not the raw digest bytes.
        val sha256Bytes = sha256.toByteArray()
        val base64Str = Base64.encodeToString(sha256Bytes, Base64.NO_WRAP)
        return randomStr + base64Str
    }

    /**
     * A size of zero or less gives an empty string.
     */
    private fun randomString(size: Int): String {
        val sb = StringBuilder()
        if (size > 0) {
            for (i in 0 until size) {
                val char = BASE64_CHARS.random(Random.Default)
                sb.append(char)
            }
        }
        return sb.toString()
    }
}
