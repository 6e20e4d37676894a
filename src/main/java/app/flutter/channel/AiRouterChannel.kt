/*
 * Groups fixed strings for one channel: its name and eight method names. The names refer to ECCDH,
 * RSA and shared-key AES operations and to binding a router device. Nothing here sends or handles
 * calls.
 */
package app.flutter.channel

/**
 * AI路由功能
 */
object AiRouterChannel {

    const val CHANNEL_NAME = "com.baidu.FlutterAIRouter"

    object Methods {

        const val GET_ECCDH = "getECCDH"
        const val RSA_ENCRYPTED = "RSAEncrypted"
        const val RSA_DECRYPTED = "RSADecrypted"
        const val RSA_VERIFY = "RSAVerify"
        const val GET_SHARED_KEY = "getSharedKey"
        const val AES_SHARED_ENCRYPTED = "AESSharedEncrypted"
        const val AES_SHARED_DECRYPTED = "AESSharedDecrypted"
        const val BIND_ROUTER_DEVICE = "BindRouterDevice"
    }
}
