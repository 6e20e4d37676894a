/*
 * Keeps a process-wide cached privacy-forbid payload fetched from a cloud gateway, and shows an
 * alert dialog when a checked function is forbidden. The singleton registers a device listener
 * when it is built. Each change of selected device clears the cached payload and starts a refresh
 * coroutine. That coroutine wraps a callback-based JSON request in a cancellable suspend call
 * under a five-second timeout. Callers read isForbidden, which returns false until a payload is
 * stored.
 */
package com.baidu.duer.superapp.core.privacy

import android.text.Html
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceListener
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.privacy.bean.CheckForbiddenPayload
import com.baidu.duer.superapp.core.privacy.bean.GetPrivacyForbidenOutput
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import app.request.JsonRequest
import app.request.NetworkConstants
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger

/**
 * 隐私功能禁止管理类
 *
 *
 * 用于从云端获取是否禁止该功能，及该功能的描述
 */
class PrivacyFunctionForbidManager private constructor() {
    /**
     * 返回功能是否被禁用
     */
    var payload: CheckForbiddenPayload? = null

    /**
     * 当前刷新任务
     */
    private var refreshJob: Job? = null

    /**
     * 设备状态监听
     */
    private val deviceListener: DeviceListener = object : DefaultDeviceListener() {
        override fun onDeviceSelected(
            currentDevice: BaseDevice?,
            lastDevice: BaseDevice?,
            manualSelected: Boolean
        ) {
            Logger.tag(TAG).info("onDeviceSelected")
            // Reselecting the same non-null device keeps the cached payload; a null current device
            // or a different device clears it and refetches.
            if (currentDevice != null && currentDevice == lastDevice) {
                return
            }
            // Cleared before refetching so isForbidden answers false while the new device's status
            // loads, instead of reusing the previous device's result.
            payload = null
            refreshForbidStatus()
        }
    }

    init {
        // Registered in the private constructor, so the listener is added once per singleton and
        // is not removed in this class.
        DeviceConnectionManager.getInstance().addStateListener(deviceListener)
    }

    /**
     * 判断功能是否被禁用
     */
    val isForbidden: Boolean
        get() {
            // With no payload stored, for example before any refresh succeeds or right after a
            // device switch, functions count as allowed.
            val forbidden = payload ?: return false
            // isHit is nullable and only an explicit true counts; a hit without alertInfo still
            // returns true but shows no dialog.
            if (forbidden.isHit == true) {
                forbidden.alertInfo?.let {
                    showForbidDialog(
                        it.title,
                        it.content,
                        it.buttonText
                    )
                }
            }
            return forbidden.isHit == true
        }

    /**
     * 显示禁用dialog
     */
    fun showForbidDialog(title: String?, content: String?, buttonText: String?) {
        // The last tracked activity serves both as the dialog's context and for resolving the
        // confirm text color.
        val currentActivity = ActivityLifecycleManager.getInstance().lastActivity
        val contentTemp =
            if (content.isNullOrEmpty()) "" else Html.fromHtml(content)
        CommonDialog.Builder(currentActivity).apply {
            setTitle(title)
            setMessage(contentTemp)
            // The positive button is given no action of its own.
            setPositiveButton(buttonText) { }
            setConfirmTextColor(
                ContextCompat.getColor(currentActivity, R.color.core_privacy_forbid_confirm)
            )
            setCancelable(true)
        }.show()
    }

    /**
     * 刷新获取禁止状态，设备切换时也会调用
     */
    fun refreshForbidStatus() {
        // Cancelling the previous job also cancels its in-flight HTTP request, so an earlier
        // device's response cannot overwrite the payload set for the current one.
        refreshJob?.cancel()
        refreshJob = GlobalScope.launch {
            Logger.tag(TAG).info("getForbidStatusFromCloud")
            // 1000 * 5 = 5000 ms; on timeout the block yields null and payload keeps whatever it
            // held, which is null after a device switch.
            withTimeoutOrNull(1000 * 5) {
                val output = requestForbidStatus()
                // Status 0 means success; only the first resource's payLoad is stored, and an
                // empty or missing resource list stores null.
                if (output != null && output.status == 0) {
                    payload = output.data?.resources?.getOrNull(0)?.payLoad
                    Logger.tag(TAG).info("getForbidStatusFromCloud Success:$payload")
                } else {
                    Logger.tag(TAG)
                        .error("getForbidStatusFromCloud Error :${output?.msg}")
                }
            }
        }
    }

    /**
     * 同步请求
     *
     * @return 结果
     */
    private suspend fun requestForbidStatus(): GetPrivacyForbidenOutput? {
        return try {
            suspendCancellableCoroutine { continuation ->
                JsonRequest(GetPrivacyForbidenOutput::class.java,
                    NetworkConstants.devGatewayUrl,
                    object : ResponseCallback2<GetPrivacyForbidenOutput> {
                        override fun onSuccess(response: Response2<GetPrivacyForbidenOutput>) {
                            // A success callback without an entity is treated as a failure, so the
                            // caller receives null.
                            response.entity?.let { continuation.resume(it) }
                                ?: continuation.resumeWithException(RuntimeException("Response entity is null"))
                        }

                        override fun onFail(code: Int, e: Throwable) {
                            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
                        }
                    })
                    .apply {
                        setTag(Any())
                        // fastjson's ordered object; the body names the target endpoint that the
                        // gateway URL should forward to.
                        body = JSONObject(true).apply {
                            put(
                                "url",
                                "app://appserver.example/internal/privacy/checkForbidden"
                            )
                        }.toJSONString()
                    }.let { request ->
                        continuation.invokeOnCancellation {
                            // Registered before send, so a timeout or a newer refresh aborts the
                            // network call.
                            request.cancel()
                        }
                        HttpClient.getInstance().send(request)
                    }
            }
        } catch (e: Exception) {
            // Request failures, null entities and cancellation all surface as null, which
            // refreshForbidStatus logs as an error.
            null
        }
    }

    companion object {
        private const val TAG = "PrivacyFunctionForbidManager"

        @Volatile
        private var instance: PrivacyFunctionForbidManager? = null

        fun getInstance(): PrivacyFunctionForbidManager {
            // Double-checked locking on the volatile field; the first call builds the instance and
            // thereby registers the device listener.
            return instance ?: synchronized(this) {
                instance ?: PrivacyFunctionForbidManager().also { instance = it }
            }
        }
    }
}
