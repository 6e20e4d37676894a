/*
 * Asks the backend whether app logs should be reported and, if so, uploads them and reports back.
 * uploadLogIfNeeded runs the steps in order inside one GlobalScope coroutine: an appLog query
 * request, then uploadLog, then an appLog callback request. Each callback-based step is turned
 * into a suspension through one of the private callback classes, which resume the waiting
 * continuation with the result or with an exception. Any exception ends the sequence early and is
 * only logged.
 */
package com.baidu.duer.superapp.core.log

import app.request.JsonRequest
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.network.BaseEntity
import permission.PermissionController
import callback.ResultCallback2
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object LogHelper {
    const val TAG = "LogHelper"

    /**
     * 上传日志
     */
    suspend fun uploadLog() = suspendCancellableCoroutine<Boolean> { cont ->
        Logger2.withTag(TAG).log("uploadLog to crab")
        val instance = Skeleton.getInstance().generateServiceInstance(PermissionController::class.java)
        if (instance != null) {
            instance.requestPermission(BaseApplication.getContext(), "cloud", null, BooleanCallback(cont))
        } else {
            // Without the service the upload counts as failed, so uploadLogIfNeeded skips the
            // backend callback.
            cont.resume(false)
        }
    }

    /**
     * 如果需要，上传日志
     */
    fun uploadLogIfNeeded() {
        Logger2.withTag(TAG).log("uploadLog start check")
        // 检查是否需要上传日志
        GlobalScope.launch {
            try {
                // The query must succeed before anything else runs, since a failure throws here
                // and jumps to the catch block; a null data field or any isNeedReport other than 1
                // skips the upload.
                val query = suspendCancellableCoroutine<AppLogQueryResp> { cont ->
                    val req = JsonRequest(AppLogQueryResp::class.java, "/xiaoduapp/v1/api/internal/appLog/query", AppLogQueryCallback(cont))
                    // Cancelling the coroutine also cancels the in-flight HTTP request.
                    cont.invokeOnCancellation {
                        req.cancel()
                    }
                    req.setParams(HashMap<String, Any>())
                    HttpClient.getInstance().enqueue(req)
                }
                // 上传完之后，需要通知
                if (query.data?.isNeedReport == 1) {
                    // 上传日志
                    if (uploadLog()) {
                        // 通知后台已经上报
                        suspendCancellableCoroutine<BaseEntity> { cont ->
                            val req = JsonRequest(BaseEntity::class.java, "/xiaoduapp/v1/api/internal/appLog/callback", BaseEntityCallback(cont))
                            cont.invokeOnCancellation {
                                req.cancel()
                            }
                            // The callback request is sent with an empty parameter map, and its
                            // parsed BaseEntity is discarded.
                            req.setParams(HashMap<String, Any>())
                            HttpClient.getInstance().enqueue(req)
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches failures from either request and, as a plain Exception catch, also the
                // coroutine's cancellation; nothing is rethrown.
                Logger2.withTag(TAG).log("uploadLog exception")
            } finally {
                // Logged whether the sequence completed, was skipped or failed.
                Logger2.withTag(TAG).log("uploadLog finished")
            }
        }
    }

    /**
     * A null entity is turned into an exception, so the suspended query never resumes with null.
     */
    private class AppLogQueryCallback(val cont: Continuation<AppLogQueryResp>) : ResponseCallback2<AppLogQueryResp> {

        override fun onSuccess(response: Response2<AppLogQueryResp>) {
            if (response.getEntity() == null) {
                cont.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                cont.resume(response.getEntity())
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Same bridging as AppLogQueryCallback, for the report-back request.
     */
    private class BaseEntityCallback(val cont: Continuation<BaseEntity>) : ResponseCallback2<BaseEntity> {

        override fun onSuccess(response: Response2<BaseEntity>) {
            if (response.getEntity() == null) {
                cont.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                cont.resume(response.getEntity())
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    private class BooleanCallback(val cont: Continuation<Boolean>) : ResultCallback2<Void> {
        /**
         * Only success is used; the payload, errorCode and errorDesc are dropped.
         */
        override fun onResult(success: Boolean, t: Void?, errorCode: Int, errorDesc: String?) {
            cont.resume(success)
        }

    }
}
