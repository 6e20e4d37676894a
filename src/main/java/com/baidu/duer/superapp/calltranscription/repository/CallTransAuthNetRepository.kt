/*
 * Calls three call-transcription authorization endpoints through one network gateway: fetching the
 * auth info, confirming it and cancelling it. Each method posts a JSON body whose "url" field
 * names the endpoint, enqueues the request on HttpClient and suspends until a callback resumes it
 * with the parsed entity or an exception. Cancelling the calling coroutine cancels the queued
 * request by its tag. The class keeps no state between calls.
 */
package com.baidu.duer.superapp.calltranscription.repository

import http.HttpClient
import http.Response2
import http.ResponseCallback2
import app.request.JsonRequest
import app.request.NetworkConstants
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.calltranscription.model.CallTransAuthInfoBean
import com.baidu.duer.superapp.network.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CallTransAuthNetRepository {

    companion object {
        /**
         * These are endpoint names sent inside the JSON body, not request targets; every request
         * actually goes to NetworkConstants.URL_GATEWAY.
         */
        private const val URL_AUTH_GET_INFO = "evnonex://appserver/dma_call_transcription/getAuthInfo"
        private const val URL_AUTH_CONFIRM = "evnonex://appserver/dma_call_transcription/confirmAuth"
        private const val URL_AUTH_CANCEL = "evnonex://appserver/dma_call_transcription/cancelAuth"
    }

    /**
     * Returns the auth info, or throws RuntimeException when the request fails or returns no
     * entity. The body is built and the request enqueued on Dispatchers.IO, unlike the other two
     * methods, which run on the caller's dispatcher.
     */
    suspend fun getAuthInfo(): CallTransAuthInfoBean {
        return withContext(Dispatchers.IO){
            val url = NetworkConstants.URL_GATEWAY
            val obj = JSONObject(true)
            obj.put("url", URL_AUTH_GET_INFO)
            // The body carries only the url field, so the gateway picks the endpoint from it.
            val s = obj.toJSONString()
            suspendCancellableCoroutine { continuation ->
                val baseEntityReq =
                    JsonRequest(CallTransAuthInfoBean::class.java, url, object : ResponseCallback2<CallTransAuthInfoBean> {
                        override fun onSuccess(response: Response2<CallTransAuthInfoBean>) {
                            val entity = response.getEntity()
                            if (entity != null) {
                                continuation.resume(entity)
                            } else {
                                // A successful response with no entity still fails the call, so
                                // callers never receive null.
                                continuation.resumeWithException(RuntimeException("Response entity is null"))
                            }

                        }

                        override fun onFail(errorCode: Int, e: Throwable) {
                            // Puts the code in the message, e.g. errorCode 500 gives "Request
                            // fail: 500", and keeps the original throwable as the cause.
                            continuation.resumeWithException(RuntimeException("Request fail: $errorCode", e))
                        }
                    })
                // A fresh object gives this request a tag that no other request shares, so the
                // cancel below targets only this request.
                baseEntityReq.setTag(Any())
                baseEntityReq.setJsonBody(s)

                // Drop the pending request when the coroutine is cancelled
                continuation.invokeOnCancellation {
                    HttpClient.getInstance().cancel(baseEntityReq.getTag())
                }

                // Enqueued after the cancellation handler is registered, so the handler is in
                // place before any callback can arrive.
                HttpClient.getInstance().enqueue(baseEntityReq)
            }
        }
    }

    /**
     * Confirms authorization, with the same request and error handling as getAuthInfo but a
     * BaseEntity result and no switch to Dispatchers.IO.
     */
    suspend fun confirmAuth(): BaseEntity {
        val url = NetworkConstants.URL_GATEWAY
        val obj = JSONObject(true)
        obj.put("url", URL_AUTH_CONFIRM)
        val s = obj.toJSONString()
        return suspendCancellableCoroutine { continuation ->
            val baseEntityReq =
                JsonRequest(BaseEntity::class.java, url, object : ResponseCallback2<BaseEntity> {
                    override fun onSuccess(response: Response2<BaseEntity>) {
                        val entity = response.getEntity()
                        if (entity != null) {
                            continuation.resume(entity)
                        } else {
                            continuation.resumeWithException(RuntimeException("Response entity is null"))
                        }

                    }

                    override fun onFail(errorCode: Int, e: Throwable) {
                        continuation.resumeWithException(RuntimeException("Request fail: $errorCode", e))
                    }
                })
            baseEntityReq.setTag(Any())
            baseEntityReq.setJsonBody(s)

            continuation.invokeOnCancellation {
                HttpClient.getInstance().cancel(baseEntityReq.getTag())
            }

            HttpClient.getInstance().enqueue(baseEntityReq)
        }
    }

    /**
     * Cancels authorization and mirrors confirmAuth, except that the body names the cancel
     * endpoint.
     */
    suspend fun cancelAuth(): BaseEntity {
        val url = NetworkConstants.URL_GATEWAY
        val obj = JSONObject(true)
        obj.put("url", URL_AUTH_CANCEL)
        val s = obj.toJSONString()
        return suspendCancellableCoroutine { continuation ->
            val baseEntityReq =
                JsonRequest(BaseEntity::class.java, url, object : ResponseCallback2<BaseEntity> {
                    override fun onSuccess(response: Response2<BaseEntity>) {
                        val entity = response.getEntity()
                        if (entity != null) {
                            continuation.resume(entity)
                        } else {
                            // As in the other methods, a null entity is reported as a failure.
                            continuation.resumeWithException(RuntimeException("Response entity is null"))
                        }

                    }

                    override fun onFail(errorCode: Int, e: Throwable) {
                        continuation.resumeWithException(RuntimeException("Request fail: $errorCode", e))
                    }
                })
            baseEntityReq.setTag(Any())
            baseEntityReq.setJsonBody(s)

            continuation.invokeOnCancellation {
                HttpClient.getInstance().cancel(baseEntityReq.getTag())
            }

            // The coroutine stays suspended until onSuccess or onFail resumes it or until it is
            // cancelled.
            HttpClient.getInstance().enqueue(baseEntityReq)
        }
    }

}
