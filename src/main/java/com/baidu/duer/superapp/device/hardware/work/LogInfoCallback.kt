/*
 * Turns the device reply to a firmware log request into a coroutine result. A
 * LogInformationPayload resumes with its log; any other payload, including null, resumes with an
 * exception, which makes the work retry.
 */
package com.baidu.duer.superapp.device.hardware.work

import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.LogInformationPayload
import com.baidu.duer.dma.protocol.Dma
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class LogInfoCallback(private val continuation: Continuation<Dma.LogInformation>) :
    IDmaRequestCmdCallback {
    override fun callback(payload: BasePayload?) {
        if (payload is LogInformationPayload) {
            continuation.resume(payload.logInformation)
        } else {
            continuation.resumeWithException(RuntimeException("Unknown payload"))
        }
    }
}
