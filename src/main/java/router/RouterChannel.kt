/*
 * Serves ECC key agreement, RSA and AES operations and a binding toast to the Flutter side over
 * one method channel. onMethodCall picks a handler by method name. Each handler reads named
 * arguments, checks them, and answers through result once: either with a map holding its output
 * under "result" (or under key fields), or with an error tagged CHANNEL_TAG. One ECC key pair is
 * made when the channel is created and kept in mEcc, so getECCDH and getSharedKey use the same
 * pair for the life of this instance. Binary outputs go back as Base64 strings without line
 * breaks, and byte-array arguments arrive as raw bytes.
 */
package router

import android.util.Base64
import android.widget.Toast

import app.flutter.channel.BaseMethodChannel
import com.baidu.duer.superapp.utils.ToastUtils as ToastUtil

import com.baidu.dipb.common.codec.Aes
import com.baidu.dipb.common.codec.Ecc
import com.baidu.duer.superapp.core.BaseApplication

import crypto.RsaCipher

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.nio.charset.Charset

import logging.Logger2

class RouterChannel constructor(messenger: BinaryMessenger) :
    BaseMethodChannel(messenger) {

    override fun getChannelName(): String {
        return "com.baidu.FlutterAIRouter"
    }

    /**
     * Made once per channel instance. It is nullable, so both ECC handlers answer with an error
     * instead of using it when it is null.
     */
    private var mEcc: Ecc? = Ecc.generateKeys()

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when (call.method) {
                "getSharedKey" -> {
                    handleGetSharedKey(call, result)
                }
                "getECCDH" -> {
                    handleGetECCDH(call, result)
                }
                "RSAVerify" -> {
                    handleRSAVerify(call, result)
                }
                "RSAEncrypted" -> {
                    handleRSAEncrypted(call, result)
                }
                "RSADecrypted" -> {
                    handleRSADecrypted(call, result)
                }
                "AESSharedEncrypted" -> {
                    handleAESEncrypted(call, result)
                }
                "AESSharedDecrypted" -> {
                    handleAESDecrypted(call, result)
                }

                "BindRouterDevice" -> {//绑定路由器toast提示
                    handleBindRouterDevice(call, result)
                }
            }
        }catch (ex:Exception){
            // The handlers catch their own exceptions, so this catch mainly covers
            // handleBindRouterDevice, which has no try block, and failures while dispatching.
            result.error(CHANNEL_TAG, ex.message, null)
        }
    }

    /**
     * 用对端公钥做ECDH交换，返回共享密钥的前32字节
     */
    private fun handleGetSharedKey(call: MethodCall, result: MethodChannel.Result) {
        try {
            val publicKey = call.argument<ByteArray>("publicKey")
            if (publicKey == null || mEcc == null) {
                Logger2.tag(CHANNEL_TAG).error("handleGetSharedKey params is null")
                result.error(CHANNEL_TAG, "params is null", null)
                return
            }
            // ECDH combines the peer's public key with this instance's private key, so the peer
            // can derive the same secret from its own private key and our public key.
            val sharedKey = mEcc?.ecdhExchange(publicKey)
            if (sharedKey == null) {
                Logger2.tag(CHANNEL_TAG).error("handleGetSharedKey sharedKey is null")
                result.error(CHANNEL_TAG, "sharedKey is null", null)
                return
            }
            // copyOf(32) keeps the first 32 bytes and pads a shorter secret with zero bytes, e.g.
            // a 48-byte secret gives its first 32 bytes. 32 bytes is the key size that AES_CBC_256
            // in the AES handlers expects.
            val success = mapOf("result" to sharedKey.copyOf(32))
            Logger2.tag(CHANNEL_TAG).info("handleGetSharedKey success")
            result.success(success)
        } catch (e: Exception) {
            Logger2.tag(CHANNEL_TAG).error("handleGetSharedKey error " + e.message)
            result.error(CHANNEL_TAG, e.message, null)
        }
    }

    private fun handleGetECCDH(call: MethodCall, result: MethodChannel.Result) {
        try {
            val ecc = mEcc
            if (ecc == null) {
                Logger2.tag(CHANNEL_TAG).error("handleGetECCDH mEcc is null ")
                result.error(CHANNEL_TAG, "mEcc is null", null)
                return
            }
            // Returns both halves of mEcc with their sizes; a length entry is null when its key is
            // null, because ?.size is used.
            val success = mapOf(
                "publicKey" to ecc.publicKey, "privateKey" to ecc.privateKey,
                "publicKeyLength" to ecc.publicKey?.size, "privateKeyLength" to ecc.privateKey?.size
            )
            Logger2.tag(CHANNEL_TAG).info("handleGetECCDH successs")
            result.success(success)
        } catch (e: Exception) {
            Logger2.tag(CHANNEL_TAG).error("handleGetECCDH error " + e.message)
            result.error(CHANNEL_TAG, e.message, null)
        }
    }

    /**
     * 验签
     */
    private fun handleRSAVerify(call: MethodCall, result: MethodChannel.Result) {
        try {
            val rsaKey = call.argument<String>("rsaPublicKey")
            val sign = call.argument<String>("sign")
            val text = call.argument<String>("text")
            // isNullOrEmpty rejects empty strings as well as missing arguments, so all three
            // values must be non-empty.
            if (rsaKey.isNullOrEmpty() || sign.isNullOrEmpty() || text.isNullOrEmpty()) {
                Logger2.tag(CHANNEL_TAG).error("handleRSAVerify params is null")
                result.error(CHANNEL_TAG, "params is null", null)
                return
            }

            // The text is checked as its UTF-8 bytes, while the key and the signature are passed
            // on as strings unchanged; whatever verify returns is sent back under "result".
            val decryptStr =
                RsaCipher.verify(text!!.toByteArray(Charset.forName(UTF8_CHARSET_NAME)), rsaKey!!, sign!!)
            val success = mapOf("result" to decryptStr)
            Logger2.tag(CHANNEL_TAG).info("handleRSAVerify success : $decryptStr")
            result.success(success)
        } catch (e: Exception) {
            Logger2.tag(CHANNEL_TAG).error("handleRSAVerify error " + e.message)
            result.error(CHANNEL_TAG, e.message, null)
        }
    }

    /**
     * RSA加密
     */
    private fun handleRSAEncrypted(call: MethodCall, result: MethodChannel.Result) {
        try {
            val rsaKey = call.argument<String>("rsaKey")
            val data = call.argument<String>("data")
            if (rsaKey.isNullOrEmpty() || data.isNullOrEmpty()) {
                Logger2.tag(CHANNEL_TAG).error("handleRSAEncrypted params is null")
                result.error(CHANNEL_TAG, "params is null", null)
                return
            }
            // The plaintext is encoded as UTF-8 before encryption. The ciphertext is
            // Base64-encoded with NO_WRAP, so the Dart side gets a single-line string in the form
            // RSADecrypted expects.
            val encrypted = RsaCipher.encrypt(data!!.toByteArray(charset(UTF8_CHARSET_NAME)), rsaKey!!)
            if (encrypted == null) {
                Logger2.tag(CHANNEL_TAG).error("handleRSAEncrypted encrypted is null")
                result.error(CHANNEL_TAG, "encrypted is null", null)
                return
            }

            val succ = mapOf("result" to Base64.encodeToString(encrypted, Base64.NO_WRAP))
            Logger2.tag(CHANNEL_TAG).info("handleRSAEncrypted success : " + succ["result"])
            result.success(succ)
        } catch (e: Exception) {
            Logger2.tag(CHANNEL_TAG).error("handleRSAEncrypted error " + e.message)
            result.error(CHANNEL_TAG, e.message, null)
        }
    }

    /**
     * RSA解密
     */
    private fun handleRSADecrypted(call: MethodCall, result: MethodChannel.Result) {
        try {
            val rsaKey = call.argument<String>("rsaKey")
            val data = call.argument<String>("data")
            if (rsaKey.isNullOrEmpty() || data.isNullOrEmpty()) {
                Logger2.tag(CHANNEL_TAG).error("handleRSADecrypted params is null")
                result.error(CHANNEL_TAG, "params is null", null)
                return
            }

            // data must be Base64 without line breaks. The decrypted bytes are Base64-encoded
            // again rather than turned into text, so the caller decodes them itself, unlike
            // AESSharedDecrypted, which returns a UTF-8 string.
            val encrypted =
                RsaCipher.decrypt(Base64.decode(data!!.toByteArray(Charset.forName(UTF8_CHARSET_NAME)), Base64.NO_WRAP), rsaKey!!)
            if (encrypted == null) {
                Logger2.tag(CHANNEL_TAG).error("handleRSADecrypted decrypted is null")
                result.error(CHANNEL_TAG, "decrypted is null", null)
                return
            }
            val success = mapOf("result" to Base64.encodeToString(encrypted, Base64.NO_WRAP))
            Logger2.tag(CHANNEL_TAG).info("handleRSADecrypted success")
            result.success(success)
        } catch (e: Exception) {
            Logger2.tag(CHANNEL_TAG).error("handleRSADecrypted error " + e.message)
            result.error(CHANNEL_TAG, e.message, null)
        }
    }

    /**
     * AES共享密钥加密
     */
    private fun handleAESEncrypted(call: MethodCall, result: MethodChannel.Result) {
        try {
            // key arrives as a raw byte array (a Uint8List on the Dart side) and is used as the
            // AES key as is; text is the plaintext.
            val key = call.argument<ByteArray>("key")
            val text = call.argument<String>("text")
            if (key == null || text.isNullOrEmpty()) {
                Logger2.tag(CHANNEL_TAG).error("handleAESEncrypted params is null")
                result.error(CHANNEL_TAG, "params is null", null)
                return
            }
            // Kotlin's toByteArray() defaults to UTF-8, the same charset the decrypt handler uses,
            // so decrypting with the same key through AESSharedDecrypted gives back the original
            // text.
            val encrypted = Aes.sharedKeyEncrypt(Aes.AES_CBC_256, text.toByteArray(), key)
            if (encrypted == null) {
                Logger2.tag(CHANNEL_TAG).error("handleAESEncrypted encrypted is null")
                result.error(CHANNEL_TAG, "encrypted is null", null)
                return
            }

            val success = mapOf("result" to Base64.encodeToString(encrypted, Base64.NO_WRAP))
            Logger2.tag(CHANNEL_TAG).info("handleAESEncrypted success : " + success["result"])
            result.success(success)
        } catch (e: Exception) {
            Logger2.tag(CHANNEL_TAG).error("handleAESEncrypted error " + e.message)
            result.error(CHANNEL_TAG, e.message, null)
        }
    }

    /**
     * AES共享密钥解密
     */
    private fun handleAESDecrypted(call: MethodCall, result: MethodChannel.Result) {
        try {
            val key = call.argument<ByteArray>("key")
            val text = call.argument<String>("text")
            if (key == null || text.isNullOrEmpty()) {
                Logger2.tag(CHANNEL_TAG).error("handleAESDecrypted params is null")
                result.error(CHANNEL_TAG, "params is null", null)
                return
            }
            // Reverses AESSharedEncrypted: the Base64 text is decoded to ciphertext and decrypted
            // with the same mode and key, and the plaintext bytes are read as UTF-8.
            val decrypted = Aes.sharedKeyDecrypt(
                Aes.AES_CBC_256,
                Base64.decode(text.toByteArray(Charset.forName(UTF8_CHARSET_NAME)), Base64.NO_WRAP),
                key
            )
            if (decrypted == null) {
                Logger2.tag(CHANNEL_TAG).error("handleAESDecrypted decrypted is null")
                result.error(CHANNEL_TAG, "decrypted is null", null)
                return
            }
            val success = mapOf("result" to String(decrypted, Charset.forName(UTF8_CHARSET_NAME)))
            Logger2.tag(CHANNEL_TAG).info("handleAESDecrypted success")
            result.success(success)
        } catch (e: Exception) {
            Logger2.tag(CHANNEL_TAG).error("handleAESDecrypted error " + e.message)
            result.error(CHANNEL_TAG, e.message, null)
        }
    }


    /**
     * 绑定路由器Loading提示
     * status 为 showLoading 时弹出提示
     */
    private fun handleBindRouterDevice(call: MethodCall, result: MethodChannel.Result) {
        // A missing status is null and so never equals showLoading; any other status shows
        // nothing, and every call answers success with null.
        var type = call.argument<String>("status")
        if (type == "showLoading") {
            ToastUtil.showToast(
                BaseApplication.getAppContext(),
                "正在绑定，请稍候...",
                Toast.LENGTH_LONG
            )
        }
        result.success(null)
    }

    companion object {
        private const val CHANNEL_TAG = "DuerRouterChannel"
        private const val UTF8_CHARSET_NAME = "UTF-8"
    }

}
