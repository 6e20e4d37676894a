/*
 * Bridges the network library's callback interface to a suspended coroutine, resuming it exactly
 * once with the parsed delete-audio response or with an exception.
 */
package com.baidu.duer.ttschange

import com.baidu.duer.ttschange.model.DeleteUserAudioResponseBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import network.Response
import network.ResponseCallback

class DeleteAudioCallback(
    private val continuation: Continuation<DeleteUserAudioResponseBean>,
) : ResponseCallback<DeleteUserAudioResponseBean> {
    override fun onSuccess(response: Response<DeleteUserAudioResponseBean>) {
        // A success without a parsed entity still resumes with an exception, so the caller never
        // gets null here.
        val entity = response.entity
        if (entity != null) {
            continuation.resume(entity)
        } else {
            continuation.resumeWithException(RuntimeException("Response entity is null"))
        }
    }

    override fun onFail(code: Int, e: Throwable) {
        // The HTTP code goes into the message and the original throwable is kept as the cause.
        continuation.resumeWithException(RuntimeException("Request fail: $code", e))
    }
}
