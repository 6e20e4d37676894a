/*
 * Publishes a text post with optional images through a gateway. directPublish runs one coroutine
 * that fetches a publish token, passes it through the token resolver, uploads any files, then
 * posts the article and reports to the callback. Every network call goes through postGateway,
 * which turns the callback-based HTTP client into a cancellable suspend call. parsePayload reads
 * the payload of the first resource in each response. A failed stage reports code 2000 for the
 * token, 1000 for the upload, and the server status or -1 for the post.
 */
package com.baidu.duer.superapp.community.publish

import app.request.JsonRequest
import app.request.NetworkConstants
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import app.community.PublishCallback
import http.HttpClient
import http.Response2
import http.ResponseCallback2

class CommunityPublishHelper : CoroutineScope {

    private val scope = MainScope()
    /**
     * launch uses this context, so directPublish's coroutine runs in MainScope's context.
     */
    override val coroutineContext get() = scope.coroutineContext

    private val uploader = CommunityPublishUploader()
    private val tokenResolver = PublishTokenResolver()

    companion object {
        const val tokenUrl = "evnonex://jalvozo_community/article/GetPublishToken"
        const val postUrl = "evnonex://jalvozo_community/article/Post"
        const val callGiftSource = "CALL_GIFT"
        const val tokenTag = "发布token获取"
        const val shareTag = "通话红包分享"
        const val postTag = "度小圈文章发布"
        const val giftTag = "通话红包"
    }

    private suspend fun postGateway(
        url: String,
        params: Map<String, Any?>?,
        loggerTags: Map<String, Any?>?
    ): String {
        // Suspends until the request callback resumes it. The HTTP request always goes to
        // URL_GATEWAY, and its JSON body names the real target url, the optional params and the
        // logger tags.
        return suspendCancellableCoroutine { cont ->
            val customData = mapOf("loggerTags" to loggerTags)
            val gatewayUrl = NetworkConstants.URL_GATEWAY
            // JSONObject(true) keeps keys in insertion order.
            val requestJson = JSONObject(true).apply {
                put("url", url)
                if (params != null) {
                    put("params", JSONObject(true).apply {
                        params.forEach { (k, v) -> put(k, v) }
                    })
                }
                // customData holds only loggerTags, so this adds a top-level "loggerTags" key,
                // even when its value is null.
                customData.forEach { (k, v) -> put(k, v) }
            }.toJSONString()
            val request = JsonRequest(String::class.java, gatewayUrl, object : ResponseCallback2<String> {
                override fun onSuccess(response: Response2<String>) {
                    val body = response.entity
                    // A null entity is raised as an error, so callers never receive a null string.
                    if (body != null) {
                        cont.resume(body)
                    } else {
                        cont.resumeWithException(RuntimeException("Response entity is null"))
                    }
                }

                override fun onFail(code: Int, error: Throwable) {
                    cont.resumeWithException(RuntimeException("Request fail: $code", error))
                }
            })
            // A fresh tag per request lets cancellation target only this request.
            val tag = Any()
            request.tag = tag
            request.body = requestJson
            // Registered before send, so cancelling the coroutine also cancels the in-flight HTTP
            // request.
            cont.invokeOnCancellation { HttpClient.getInstance().cancel(request.tag) }
            HttpClient.getInstance().send(request)
        }
    }

    private fun buildTags(xCategory: String, ext0: String): Map<String, String> {
        return mapOf(
            "XCategory" to xCategory,
            "ext0" to ext0
        )
    }

    /**
     * Expects {"data":{"resources":[{"payload":{...}}]}} and returns null if a level is missing or
     * the first resource is not an object. Malformed text throws, and callers catch it.
     */
    private fun parsePayload(response: String): JSONObject? {
        return JSON.parseObject(response)
            ?.getJSONObject("data")
            ?.getJSONArray("resources")
            ?.firstOrNull()
            ?.let { it as? JSONObject }
            ?.getJSONObject("payload")
    }

    /**
     * Any failure yields null, and the resolver then decides whether a usable token remains.
     */
    private suspend fun getPublishToken(): String? {
        return try {
            val response = postGateway(tokenUrl, null, buildTags(tokenTag, shareTag))
            parsePayload(response)?.getString("token")
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Returns (status, msg), where directPublish treats status 0 as success. A missing payload, a
     * missing status or an exception all give -1.
     */
    private suspend fun postArticle(
        imgArr: UploadResult?,
        token: String?,
        content: String?
    ): Pair<Int, String?> {
        val params = JSONObject().apply {
            if (imgArr != null) {
                // Null images leave out the imgArr key, while an empty list sends an empty array.
                val arr = imgArr.images?.let { images ->
                    JSONArray().apply {
                        images.forEach {
                            add(JSONObject().apply {
                                put("bucket", it.bucket)
                                put("objectId", it.objectId)
                                put("width", it.width)
                                put("height", it.height)
                            })
                        }
                    }
                }
                if (arr != null) {
                    put("imgArr", arr)
                }
            }
            put("content", content ?: "")
            put("source", callGiftSource)
            put("token", token)
        }
        return try {
            val response = postGateway(postUrl, params, buildTags(postTag, giftTag))
            val payload = parsePayload(response) ?: return Pair(-1, "Post response payload is null")
            Pair(payload.getInteger("status") ?: -1, payload.getString("msg"))
        } catch (e: Exception) {
            Pair(-1, e.message)
        }
    }

    /**
     * 直接发布文本和图片到度小圈
     */
    fun directPublish(content: String?, files: List<File>?, cb: PublishCallback?) {
        launch {
            val token = getPublishToken()
            // Only a null result from the resolver aborts, with code 2000. A null gateway token
            // alone does not stop publishing.
            val finalToken = tokenResolver.sign(token, postUrl, callGiftSource)
            if (finalToken == null) {
                cb?.onResult(false, 2000, "Get token fail")
                return@launch
            }
            // Null or empty files skip the upload, so the post carries no imgArr.
            val uploadResult = if (files.isNullOrEmpty()) null else uploader.upload(files)
            if (uploadResult != null && !uploadResult.success) {
                cb?.onResult(false, 1000, "Upload images fail")
                return@launch
            }
            val code = postArticle(uploadResult, finalToken, content)
            // For example, (0, "ok") gives onResult(true, 0, "ok"), and (-1, message) gives
            // onResult(false, -1, message).
            cb?.onResult(code.first == 0, code.first, code.second)
        }
    }

}
