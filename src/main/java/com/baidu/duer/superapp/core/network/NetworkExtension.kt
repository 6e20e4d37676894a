/*
 * Wraps the callback-based HTTP client in suspend functions so that coroutines can await a typed,
 * non-null response. Each function builds a JsonRequest whose callback resumes the continuation
 * with the parsed data or with an exception. It tags the request with a fresh object, registers
 * cancellation of that tag, and then sends the request through the HttpClient singleton. The
 * gateway variants do not call the given url directly; they post a JSON envelope holding that url,
 * its params and any extras to a gateway address.
 */
package com.baidu.duer.superapp.core.network

import com.alibaba.fastjson.JSONObject
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MultipartBody
import app.request.JsonRequest
import app.request.NetworkConstants

/**
 * Only builds the GET request wired to the continuation; the caller still has to add parameters
 * and send it, as suspendGet does.
 */
inline fun <reified T : Any> newGetRequest(
    url: String,
    continuation: Continuation<T>
): JsonRequest<T> {
    val request = JsonRequest<T>(T::class.java, url, object : ResponseCallback2<T> {
        override fun onSuccess(response: Response2<T>) {
            val data = response.getData()
            // A missing entity is turned into a failure rather than resuming with null, so callers
            // of a non-null T never receive null.
            if (data == null) {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                continuation.resume(data)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            // The failure code goes into the message and the original throwable is kept as the
            // cause.
            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    })
    // A new Any() is unique to this request, so cancelling by this tag affects only this call and
    // not other requests in flight.
    request.setTag(Any())
    return request
}

suspend inline fun <reified T : Any> suspendGet(
    url: String,
    urlParams: Map<String, Any?>? = null,
    headers: Map<String, Any?>? = null
): T = suspendCancellableCoroutine { continuation ->
    val request = newGetRequest<T>(url, continuation)
    // Values go through toString, so 5 becomes "5", while a null value is passed on as null.
    urlParams?.forEach {
        request.addUrlParam(it.key, it.value?.toString())
    }
    headers?.forEach {
        request.addHeader(it.key, it.value?.toString())
    }
    // The hook is registered before the request is sent, so cancelling the coroutine mid-flight
    // cancels the HTTP call by its tag.
    continuation.invokeOnCancellation {
        HttpClient.getInstance().cancel(request.getTag())
    }
    HttpClient.getInstance().get(request)
}

/**
 * Here T has no Any bound, so it may be a nullable type, yet null data still ends in an exception.
 */
suspend inline fun <reified T> suspendPost(
    url: String,
    bodyJson: String? = null,
    postParams: Map<String, Any?>? = null,
    headers: Map<String, Any?>? = null,
    multipartBody: MultipartBody? = null
): T = suspendCancellableCoroutine { continuation ->
    val request = JsonRequest<T>(T::class.java, url, object : ResponseCallback2<T> {
        override fun onSuccess(response: Response2<T>) {
            val data = response.getData()
            if (data == null) {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                continuation.resume(data)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    })
    request.setTag(Any())
    // The body is set even when bodyJson is null.
    request.setBody(bodyJson)
    postParams?.forEach {
        request.addPostParam(it.key, it.value?.toString())
    }
    headers?.forEach {
        request.addHeader(it.key, it.value?.toString())
    }
    multipartBody?.let {
        request.setMultipartBody(multipartBody)
    }
    continuation.invokeOnCancellation {
        HttpClient.getInstance().cancel(request.getTag())
    }
    HttpClient.getInstance().post(request)
}

/**
 * Always posts to the fixed gateway; params is embedded as given, under the "params" key.
 */
inline suspend fun <reified T> suspendPostJson(
    url: String,
    params: JSONObject,
    extras: Map<String, Any>? = null
): T = suspendCancellableCoroutine { continuation ->
    val postUrl = NetworkConstants.URL_GATEWAY
    // An ordered fastjson object keeps insertion order, so "url" comes first, then "params", then
    // the extras. Because extras are put last, an extra named "url" or "params" replaces those
    // fields.
    val jsonObject = JSONObject(true).apply {
        put("url", url)
        put("params", params)
        extras?.forEach {
            put(it.key, it.value)
        }
    }

    val request = JsonRequest<T>(T::class.java, postUrl, object : ResponseCallback2<T> {
        override fun onSuccess(response: Response2<T>) {
            val data = response.getData()
            if (data == null) {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                continuation.resume(data)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    })
    request.setTag(Any())
    request.setBody(jsonObject.toJSONString())

    continuation.invokeOnCancellation {
        HttpClient.getInstance().cancel(request.getTag())
    }
    HttpClient.getInstance().post(request)
}

/**
 * devGatewayUrl, when given, replaces the default gateway address.
 */
suspend inline fun <reified T> suspendPostGateway(
    url: String,
    params: Map<String, Any>? = null,
    extras: Map<String, Any>? = null,
    devGatewayUrl: String? = null
): T = suspendCancellableCoroutine { continuation ->
    val gatewayUrl = devGatewayUrl ?: NetworkConstants.URL_GATEWAY
    val jsonObject = JSONObject(true).apply {
        put("url", url)
        // When params is null, the "params" key is left out entirely rather than sent empty.
        params?.let {
            put("params", JSONObject(true).apply {
                it.forEach { p ->
                    put(p.key, p.value)
                }
            })
        }
        // Extras are added after url and params, so duplicate keys overwrite them.
        extras?.forEach {
            put(it.key, it.value)
        }
    }

    val request = JsonRequest<T>(T::class.java, gatewayUrl, object : ResponseCallback2<T> {
        override fun onSuccess(response: Response2<T>) {
            val data = response.getData()
            if (data == null) {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                continuation.resume(data)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    })
    request.setTag(Any())
    request.setBody(jsonObject.toJSONString())

    continuation.invokeOnCancellation {
        HttpClient.getInstance().cancel(request.getTag())
    }
    HttpClient.getInstance().post(request)
}
