package com.baidu.duer.ttschange

import app.request.JsonRequest
import http.HttpClient

/**
 * suspendCancellableCoroutine.invokeOnCancellation 的 cancellation 块。保存对 [JsonRequest]
 * 的引用，取消时按其 tag 取消对应的 HTTP 请求；取消原因不作区分。
 */
internal class TtsListCancellation(private val request: JsonRequest<*>) : (Throwable?) -> Unit {
    /**
     * Any cancellation cause leads to the same tag-based cancel of this request.
     */
    override fun invoke(cause: Throwable?) {
        HttpClient.getInstance().cancel(request.getTag())
    }
}
