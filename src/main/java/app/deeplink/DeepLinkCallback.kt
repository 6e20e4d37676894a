/*
 * Receives either a parsed URL, as protocol plus full text, or an error.
 */
package app.deeplink

/**
 * DeepLink 回调接口
 */
interface DeepLinkCallback {
    fun onUrlReceived(urlProtocol: String, fullUrl: String)
    fun onError()
}
