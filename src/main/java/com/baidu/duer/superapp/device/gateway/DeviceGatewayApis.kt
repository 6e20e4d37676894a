/*
 * Fetches the supported display devices for a category by posting a fastjson body through the
 * shared HttpClient, and turns the callback into a suspend call. The success callback resumes the
 * coroutine with the entity and the failure callback resumes it with an exception. Cancelling the
 * coroutine cancels the request by its tag.
 */
package com.baidu.duer.superapp.device.gateway

import com.alibaba.fastjson.JSONObject
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import kotlinx.coroutines.suspendCancellableCoroutine
import app.request.JsonRequest
import app.request.NetworkConstants
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun getSupportedDisplayDeviceList(category: String): GetSupportedDisplayDeviceListResp {
    return suspendCancellableCoroutine { continuation ->
        val params = JSONObject(true)
        params["category"] = category

        val url = NetworkConstants.POST_URL
        val jsonBody = JSONObject(true).also {
            it["url"] = "evnonex://appserver/internal/GetSupportedDisplayList"
            it["params"] = params
        }.toJSONString()

        val jsonRequest = JsonRequest(
            GetSupportedDisplayDeviceListResp::class.java,
            url,
            object : ResponseCallback2<GetSupportedDisplayDeviceListResp> {
                override fun onSuccess(response: Response2<GetSupportedDisplayDeviceListResp>) {
                    val resp = response.getEntity()
                    // A success with no entity still fails the caller, so callers only ever
                    // receive a non-null response.
                    if (resp == null) {
                        continuation.resumeWithException(RuntimeException("Response entity is null"))
                    } else {
                        continuation.resume(resp)
                    }
                }

                override fun onFail(code: Int, e: Throwable) {
                    continuation.resumeWithException(RuntimeException("Request fail: $code", e))
                }
            }).apply {
            // A fresh object per call gives this request a tag that no other call shares, and the
            // cancel handler relies on it.
            setTag(Any())
            setJsonBody(jsonBody)
        }

        // 协程取消时按请求 tag 取消网络请求
        continuation.invokeOnCancellation {
            HttpClient.getInstance().cancel(jsonRequest.getTag())
        }
        // The handler is registered before enqueueing, so a cancel from this point on reaches the
        // request.
        HttpClient.getInstance().enqueue(jsonRequest)
    }
}
