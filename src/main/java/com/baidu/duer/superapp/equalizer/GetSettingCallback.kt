/*
 * Resumes the suspended cloud read with the response entity, or with a RuntimeException when the
 * request fails.
 */
package com.baidu.duer.superapp.equalizer

import com.baidu.duer.superapp.core.device.bean.DmaUserSettingResult
import http.ResponseCallback2
import http.Response2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetSettingCallback(
    private val continuation: Continuation<DmaUserSettingResult>
) : ResponseCallback2<DmaUserSettingResult> {
    override fun onSuccess(response: Response2<DmaUserSettingResult>) {
        val data = response.data
        // A success without an entity counts as failure, so callers catching RuntimeException
        // handle both cases alike.
        if (data == null) {
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        } else {
            continuation.resume(data)
        }
    }

    override fun onFail(code: Int, e: Throwable) {
        continuation.resumeWithException(
            RuntimeException("Request fail: $code", e)
        )
    }
}
