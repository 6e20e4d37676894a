/*
 * Turns the upload response into a coroutine result: success resumes with true, and failure
 * resumes with an exception carrying the error message, which can be null.
 */
package com.baidu.duer.superapp.device.hardware.work

import network.Response
import network.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class LogSendCallback(private val continuation: Continuation<Boolean>) : ResponseCallback<String> {
    override fun onSuccess(response: Response<String>) {
        continuation.resume(true)
    }

    override fun onFail(code: Int, e: Throwable?) {
        continuation.resumeWithException(RuntimeException(e?.message))
    }
}
