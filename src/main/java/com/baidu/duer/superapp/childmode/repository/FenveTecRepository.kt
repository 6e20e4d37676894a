/*
 * Fetches habit-formation data from the cloud through one gateway POST endpoint. Each public
 * suspend method builds a JSON body that names a gateway route and its params, sends it with
 * HttpClient, and waits for the reply. The three private callback classes turn HttpClient's
 * success and fail callbacks into coroutine resumption, so callers simply await a GatewayResp.
 * GatewayHelper then parses that envelope into the typed bean on Dispatchers.IO. The methods share
 * no state and can be called in any order.
 */
package com.baidu.duer.superapp.childmode.repository

import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.childmode.bean.HabitAlbumListResponse
import com.baidu.duer.superapp.childmode.bean.FenveTecListResponse
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecHomeCardPayload
import com.baidu.duer.superapp.core.gateway.GatewayResp
import app.gateway.GatewayHelper
import app.request.JsonRequest
import app.request.NetworkConstants
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import http.HttpClient
import http.Response2
import http.ResponseCallback2

/**
 * 习惯模式云端仓库。
 * <p>
 * 通过网关协议访问云端接口：
 * - 获取专辑列表
 * - 获取习惯模式列表
 * - 获取首页卡片数据
 */
class FenveTecRepository {

    companion object {
        const val TAG = "FenveTecRepository"
    }

    /**
     * Resumes the waiting coroutine with the gateway envelope. A success whose data is null
     * becomes an exception, so the caller never receives a null GatewayResp.
     */
    private class HabitAlbumListCallback(private val continuation: Continuation<GatewayResp>) : ResponseCallback2<GatewayResp> {


        override fun onSuccess(response: Response2<GatewayResp>) {
            val resp = response.data
            if (resp == null) {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                continuation.resume(resp)
            }
        }

        /**
         * Any request failure surfaces as a RuntimeException that carries the client's code and
         * keeps the original error as its cause.
         */
        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Handles results exactly like HabitAlbumListCallback and is used by the list request.
     */
    private class FenveTecListCallback(private val continuation: Continuation<GatewayResp>) : ResponseCallback2<GatewayResp> {


        override fun onSuccess(response: Response2<GatewayResp>) {
            val resp = response.data
            if (resp == null) {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                continuation.resume(resp)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Handles results the same way again and is used by the home card request.
     */
    private class HabitHomeCardCallback(private val continuation: Continuation<GatewayResp>) : ResponseCallback2<GatewayResp> {


        override fun onSuccess(response: Response2<GatewayResp>) {
            val resp = response.data
            if (resp == null) {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                continuation.resume(resp)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * 获取专辑列表。
     */
    suspend fun getHabitAlbumListFromCloud(page: Int, pageSize: Int): HabitAlbumListResponse? {
        val pParams = JSONObject()
        pParams["page"] = page
        pParams["pageSize"] = pageSize

        val url = NetworkConstants.postUrl
        // Passing true makes fastjson keep insertion order, so the body serializes url before
        // params.
        val pRequest = JSONObject(true)
        // The gateway route travels inside the body, while the HTTP target is always
        // NetworkConstants.postUrl.
        pRequest["url"] = "evnonex://edu_pad/habit_formation/AlbumList"
        pRequest["params"] = pParams
        val reqString = pRequest.toJSONString()

        // Suspends until a callback resumes the continuation. An exception from onFail or from
        // null data is rethrown here, so parsing below runs only on a non-null response.
        val resp = suspendCancellableCoroutine<GatewayResp> { continuation ->
            val request = JsonRequest(GatewayResp::class.java, url, HabitAlbumListCallback(continuation))
            request.tag = Object()
            request.setBody(reqString)

            // This is registered before add, so cancelling the coroutine also cancels the
            // in-flight request through its requestId.
            continuation.invokeOnCancellation {
                HttpClient.getInstance().cancel(request.requestId)
            }
            HttpClient.getInstance().add(request)
        }

        // Parsing moves off the caller's dispatcher onto IO. Whatever GatewayHelper returns,
        // including null, is passed straight back.
        return withContext(Dispatchers.IO) {
            GatewayHelper.parseResponse(resp, HabitAlbumListResponse::class.java)
        }
    }

    /**
     * 获取习惯模式列表，请求中的 type 固定为 all。
     */
    suspend fun getFenveTecListFromCloud(type: String, page: Int, pageSize: Int): FenveTecListResponse? {
        val pParams = JSONObject()
        pParams["type"] = "all"
        pParams["page"] = page
        pParams["pageSize"] = pageSize

        val url = NetworkConstants.postUrl
        val pRequest = JSONObject(true)
        pRequest["url"] = "evnonex://edu_pad/habit_formation/ManagementList"
        pRequest["params"] = pParams
        val reqString = pRequest.toJSONString()

        val resp = suspendCancellableCoroutine<GatewayResp> { continuation ->
            val request = JsonRequest(GatewayResp::class.java, url, FenveTecListCallback(continuation))
            request.tag = Object()
            request.setBody(reqString)

            continuation.invokeOnCancellation {
                HttpClient.getInstance().cancel(request.requestId)
            }
            HttpClient.getInstance().add(request)
        }

        // Uses the same IO parsing as the album call, but into FenveTecListResponse.
        return withContext(Dispatchers.IO) {
            GatewayHelper.parseResponse(resp, FenveTecListResponse::class.java)
        }
    }

    /**
     * 获取首页卡片数据。
     */
    suspend fun getHabitHomeCardFromCloud(): FenveTecHomeCardPayload? {
        // The params object is left empty but still sent, so this body keeps the same url/params
        // shape as the other two calls.
        val pParams = JSONObject()

        val url = NetworkConstants.postUrl
        val pRequest = JSONObject(true)
        pRequest["url"] = "evnonex://edu_pad/habit_formation/HomePageCard"
        pRequest["params"] = pParams
        val reqString = pRequest.toJSONString()

        val resp = suspendCancellableCoroutine<GatewayResp> { continuation ->
            val request = JsonRequest(GatewayResp::class.java, url, HabitHomeCardCallback(continuation))
            request.tag = Object()
            request.setBody(reqString)

            continuation.invokeOnCancellation {
                HttpClient.getInstance().cancel(request.requestId)
            }
            HttpClient.getInstance().add(request)
        }

        return withContext(Dispatchers.IO) {
            GatewayHelper.parseResponse(resp, FenveTecHomeCardPayload::class.java)
        }
    }
}
