/*
 * Bridges a callback-based HTTP response into a suspended coroutine: a success with a non-null
 * entity resumes it with that entity, while a null entity or a failure resumes it with a
 * RuntimeException, the failure one carrying the code and cause.
 */
package com.baidu.duer.superapp.operation

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import http.ResponseCallback2
import http.Response2

class OperationDataCallback(private val continuation: Continuation<PopWindowInfo?>)
    : ResponseCallback2<PopWindowInfo> {

    override fun onSuccess(response: Response2<PopWindowInfo>) {
        val result = response.entity
        if (result != null) {
            continuation.resume(result)
        } else {
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        }
    }

    override fun onFail(code: Int, e: Throwable) {
        continuation.resumeWithException(RuntimeException("Request fail: $code", e))
    }
}
