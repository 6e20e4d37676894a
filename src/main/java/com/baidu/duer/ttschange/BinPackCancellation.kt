package com.baidu.duer.ttschange

import app.request.JsonRequest
import http.HttpClient

/**
 * suspendCancellableCoroutine.invokeOnCancellation 的 cancellation 块：
 * 协程取消时按请求的 tag 取消对应的 HTTP 请求。
 */
internal class BinPackCancellation(private val request: JsonRequest<*>) : (Throwable?) -> Unit {
    /**
     * Cancels only the request carrying this tag; the cause is not checked.
     */
    override fun invoke(cause: Throwable?) {
        HttpClient.getInstance().cancel(request.getTag())
    }
}
