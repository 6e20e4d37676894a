/*
 * Encrypts and decrypts strings with AES in ECB mode, passing ciphertext as unwrapped Base64.
 * encrypt and decrypt build their key from the cuid and user device id of the watch or selected
 * device, while encryptWithCuid and decryptWithCuid use only the AccountService cuid. In each case
 * sha256Hex gives a hex digest and hexToBytes turns it into key bytes. padToBlock fills the
 * plaintext with spaces to whole 16-byte blocks, because the cipher adds no padding. All four
 * return null for null or empty input and on any caught failure.
 */
package com.baidu.duer.superapp.watch.setting.util

import android.util.Base64
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import account.AccountService

object CryptoUtil {

    const val DEFAULT_KEY = "abdefghijklmnopq"

    const val CHARSET = "UTF-8"

    const val CIPHER_ALGORITHM = "AES"

    /**
     * With NoPadding the cipher accepts only whole 16-byte blocks, so encryption relies on
     * padToBlock. A truncated Base64 payload throws inside doFinal during decryption and ends in a
     * null result.
     */
    const val CIPHER_TRANSFORMATION = "AES/ECB/NoPadding"

    @Throws(Exception::class)
    fun decrypt(content: String?): String? {
        // The watch device is preferred over the selected device. Since the key comes from this
        // device, text decrypts only while the same device resolves as when it was encrypted.
        val deviceProxy = WatchSettingManager.getInstance().watchDevice ?: DeviceConnectionManager.getInstance().selectedDevice
        if (content == null || content.isEmpty()) {
            return null
        }
        try {
            val byteArray: ByteArray = content.toByteArray()
            val decode: ByteArray = Base64.decode(byteArray, Base64.NO_WRAP)
            val device: GeneralDevice? = deviceProxy as? GeneralDevice
            if (device == null) {
                return null
            }
            val deviceId: String = device?.getUserDeviceId().toString()
            val cuid = device?.getCuid() ?: ""
            // SHA-256 of the cuid followed by the device id gives 64 hex characters. hexToBytes
            // turns these into 32 bytes, which is an AES-256 key.
            var key = sha256Hex(cuid + deviceId)
            if (key == null) {
                key = DEFAULT_KEY
            }
            val keySpec = SecretKeySpec(hexToBytes(key), CIPHER_ALGORITHM)
            val cipher: Cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            val doFinal: ByteArray = cipher.doFinal(decode)
            return String(doFinal)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @Throws(Exception::class)
    fun decryptWithCuid(content: String?): String? {
        if (content == null || content.isEmpty()) {
            return null
        }
        try {
            val byteArray: ByteArray = content.toByteArray()
            val decode: ByteArray = Base64.decode(byteArray, Base64.NO_WRAP)
            // The key here depends only on the account cuid. Output of encryptWithCuid is readable
            // by decryptWithCuid but not by decrypt, and the reverse is also true.
            val cuid: String = Skeleton.getInstance().generateServiceInstance(AccountService::class.java).cuid
            var key = sha256Hex(cuid)
            if (key == null) {
                key = DEFAULT_KEY
            }
            val keySpec = SecretKeySpec(hexToBytes(key), CIPHER_ALGORITHM)
            val cipher: Cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            val doFinal: ByteArray = cipher.doFinal(decode)
            return String(doFinal)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @Throws(Exception::class)
    fun encrypt(content: String?): String? {
        val ret: ByteArray
        val dc = WatchSettingManager.getInstance().watchDevice ?: DeviceConnectionManager.getInstance().selectedDevice
        if (content == null || content.isEmpty()) {
            return null
        }
        try {
            val device: GeneralDevice? = dc as? GeneralDevice
            if (device == null) {
                return null
            }
            val deviceId: String = device?.getUserDeviceId().toString()
            val cuid = device?.getCuid() ?: ""
            var key = sha256Hex(cuid + deviceId)
            if (key == null) {
                key = DEFAULT_KEY
            }
            val skeySpec = SecretKeySpec(hexToBytes(key), CIPHER_ALGORITHM)
            val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
            // Padding is added to the text before UTF-8 encoding: a 5-byte string gains 11 spaces
            // and encrypts as one 16-byte block.
            val data = padToBlock(content).toByteArray(charset(CHARSET))
            ret = cipher.doFinal(data)
            return android.util.Base64.encodeToString(ret, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @Throws(Exception::class)
    fun encryptWithCuid(content: String?): String? {
        val ret: ByteArray
        if (content == null || content.isEmpty()) {
            return null
        }
        try {
            val cuid: String = Skeleton.getInstance().generateServiceInstance(AccountService::class.java).cuid
            var key = sha256Hex(cuid)
            if (key == null) {
                key = DEFAULT_KEY
            }
            val skeySpec = SecretKeySpec(hexToBytes(key), CIPHER_ALGORITHM)
            val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
            val data = padToBlock(content).toByteArray(charset(CHARSET))
            ret = cipher.doFinal(data)
            return android.util.Base64.encodeToString(ret, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Hashes the UTF-8 bytes of str and returns the digest as 64 lowercase hex characters. If the
     * digest throws, it logs the error and returns an empty string rather than null.
     */
    fun sha256Hex(str: String): String? {
        var str: String = str
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            digest.update(str.toByteArray())
            val byteBuffer: ByteArray = digest.digest()
            val bytes = bytesToHex(byteBuffer)
            str = bytes
        } catch (e: Exception) {
            e.printStackTrace()
            str = ""
        }
        return str
    }

    fun bytesToHex(bytes: ByteArray): String {
        val sb: StringBuffer = StringBuffer()

        for (b in bytes) {
            // Masking with 0xFF removes sign extension, so byte -1 becomes 255 and prints "ff".
            // Byte 10 prints "a" and is then zero-padded to "0a".
            val stmp = (b.toInt() and 0XFF).toString(16)

            if (stmp.length == 1) {
                sb.append("0")
            }
            sb.append(stmp)
        }
        return sb.toString()
    }

    /**
     * Reads two hex characters per byte, so "0aff" gives [0x0a, 0xff]. An odd final character is
     * dropped, and a pair that fails to parse leaves 0 in its byte.
     */
    fun hexToBytes(content: String): ByteArray? {
        val bts = ByteArray(content.length / 2)
        for (i in bts.indices) {
            try {
                val substring = content.substring(2 * i, 2 * i + 2)
                bts[i] = Integer.parseInt(substring, 16).toByte()
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
        }
        return bts
    }

    /**
     * 16字节补空格
     */
    private fun padToBlock(str: String): String {
        var str = str
        val blockSize = 16
        val strLen = str.toByteArray(charset(CHARSET)).size
        // Always adds 1 to 16 spaces: 5 bytes get 11, and 16 bytes get a full extra block of 16.
        // Each space is one UTF-8 byte, so the byte length always ends on a block boundary.
        val pad = blockSize - strLen % blockSize
        val padStr = " "

        var padLen = pad

        while (padLen-- > 0) {
            str += padStr
        }

        return str
    }
}
