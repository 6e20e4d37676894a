/*
 * Turns the callback-style response of the bin pack request into the result of a suspended
 * coroutine. A non-null body resumes it with the bean, and anything else resumes it with an
 * exception.
 */
package com.baidu.duer.ttschange

import com.baidu.duer.ttschange.model.GetBinPackBean
import kotlin.coroutines.Continuation
import http.Response2
import http.ResponseCallback2

/**
 * bin 包信息请求回调（coroutine 版）
 * 把请求结果转成 continuation 的成功 / 失败。
 */
internal class BinPackCallback(
    private val continuation: Continuation<GetBinPackBean>,
) : ResponseCallback2<GetBinPackBean> {

    override fun onSuccess(response: Response2<GetBinPackBean>) {
        val bean = response.body()
        // A missing body counts as a failure, so callers never get a null bean.
        if (bean == null) {
            continuation.resumeWith(Result.failure(RuntimeException("Response entity is null")))
            return
        }
        continuation.resumeWith(Result.success(bean))
    }

    override fun onFail(code: Int, cause: Throwable) {
        continuation.resumeWith(
            Result.failure(RuntimeException("Request fail: $code", cause)),
        )
    }
}
