/*
 * Turns a callback-style app-login request into a resumed coroutine. A success that carries an
 * entity resumes the waiting coroutine with that entity, while a null entity or a failure code
 * resumes it with a RuntimeException.
 */
package com.baidu.duer.superapp.show

import com.baidu.duer.superapp.service.user.AppLoginResponse

import kotlinx.coroutines.CancellableContinuation

import http.Response2
import http.ResponseCallback2

class LoginResponseCallback(private val continuation: CancellableContinuation<AppLoginResponse>) : ResponseCallback2<AppLoginResponse> {
    override fun onSuccess(response: Response2<AppLoginResponse>) {
        continuation.resumeWith(
            when (val value = response.getEntity()) {
                // A null entity counts as a failure, so the awaiting caller either gets a response
                // or an exception, never null.
                null -> Result.failure(RuntimeException("request fail: entity is null"))
                else -> Result.success(value)
            }
        )
    }

    override fun onFail(code: Int, e: Throwable) {
        continuation.resumeWith(
            Result.failure(RuntimeException("request fail: $code", e))
        )
    }
}
