package com.baidu.duer.superapp.contacts.unicom

import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * DES for the parameter the Unicom binding page reads (sourceParam): DES/ECB/PKCS5Padding with the key's UTF-8 bytes
 * cut or zero-padded to DES's 8 bytes; the cipher text as upper-case hex, so it can stand in the page's URL as it is.
 */
object UnicomDESUtils {

    @JvmStatic
    fun encrypt(data: String, key: String): String {
        val keyBytes = key.toByteArray(Charsets.UTF_8).copyOf(8)
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "DES"))
        val encrypted = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(encrypted.size * 2)
        for (b in encrypted) {
            sb.append(String.format(Locale.US, "%02X", b.toInt() and 0xFF))
        }
        return sb.toString()
    }
}
