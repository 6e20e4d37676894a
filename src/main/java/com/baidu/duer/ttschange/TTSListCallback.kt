/*
 * Turns the callback-style response of the TTS list request into the result of a suspended
 * coroutine. A non-null body resumes it with the bean, and a null body or a failed request resumes
 * it with an exception.
 */
package com.baidu.duer.ttschange

import com.baidu.duer.ttschange.model.GetTTSBean
import kotlin.coroutines.Continuation
import http.Response2
import http.ResponseCallback2

/**
 * TTS 列表请求回调（coroutine 版）
 * 把请求结果转成 continuation 的成功 / 失败。
 */
internal class TTSListCallback(
    private val continuation: Continuation<GetTTSBean>,
) : ResponseCallback2<GetTTSBean> {

    override fun onSuccess(response: Response2<GetTTSBean>) {
        val bean = response.body()
        if (bean == null) {
            continuation.resumeWith(Result.failure(RuntimeException("Response entity is null")))
            return
        }
        continuation.resumeWith(Result.success(bean))
    }

    /**
     * The message carries the HTTP code, and the original cause is kept.
     */
    override fun onFail(code: Int, cause: Throwable) {
        continuation.resumeWith(
            Result.failure(RuntimeException("Request fail: $code", cause)),
        )
    }
}
