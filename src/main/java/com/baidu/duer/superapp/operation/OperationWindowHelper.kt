/*
 * Fetches an operation pop-up at most once per resolved client id and hands it to the dialog
 * queue. tryShowOperationWindow gates the request, requestOperationData runs it in the main scope
 * and picks the first item of a supported type, showOperationWindow registers that item with
 * DialogManager, and showDialog builds and shows the matching dialog when DialogManager invokes
 * it. currentDevice and requestedClientIds persist for the helper's lifetime.
 */
package com.baidu.duer.superapp.operation

import android.app.Activity

import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum
import com.baidu.duer.superapp.tab.VoiceImproveController

import app.dialog.DialogManager

import http.HttpClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import logging.Logger

import app.request.JsonRequest
import app.request.NetworkConstants

class OperationWindowHelper(val mActivity: Activity?) : CoroutineScope by MainScope() {
    companion object {
        const val TAG = "OperationWindowHelper"
    }

    var currentDevice: BaseDevice? = null
    val requestedClientIds: MutableSet<String> = hashSetOf()

    /**
     * General devices are identified by clientId and bluetooth_dma devices by productId; no
     * selected device, another type or a null id falls back to the constant below.
     */
    fun resolveClientId(): String {
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        return when {
            selectedDevice == null -> null
            selectedDevice.containsType("general") -> selectedDevice.clientId
            selectedDevice.containsType("bluetooth_dma") -> selectedDevice.productId
            else -> null
        } ?: "YOUR_DEFAULT_CLIENT_ID" // 取不到 clientId 时使用默认值
    }

    fun showOperationWindow(data: PopWindowInfo.PopItem) {
        // Registers a deferred show action under id_operation at OPERATION priority for the main
        // page, and asks DialogManager to show immediately only when no dialog is currently
        // showing.
        DialogManager.getInstance().putDialog("id_operation", DialogPriorityEnum.OPERATION, DialogOpenPageEnum.Main) {
            showDialog(data)
        }
        if (!DialogManager.getInstance().isShowingDialog) {
            DialogManager.getInstance().tryShow(DialogOpenPageEnum.Main)
        }
    }

    fun showDialog(data: PopWindowInfo.PopItem) {
        Logger.tag(TAG).log("showDialogInternal")
        val currentActivity = mActivity
        if (currentActivity == null || currentActivity.isDestroyed || currentActivity.isFinishing) {
            return
        }
        // The flag is set before the dialog is built and cleared by the dismiss listener, so
        // DialogManager treats a dialog as showing until it is closed.
        DialogManager.getInstance().isShowingDialog = true
        when (data.type) {
            "HYPERLINK_POP_WINDOW" -> {
                val dialog = ContentOperationDialog(currentActivity, data)
                VoiceImproveController(dialog).attach()
                dialog
            }
            "POPUP" -> {
                OperationDialog(currentActivity, data)
            }
            else -> {
                null
            }
        }?.apply {
            setOnDismissListener {
                DialogManager.getInstance().isShowingDialog = false
            }
            show()
        }
    }

    fun tryShowOperationWindow() {
        Logger.tag(TAG).log("tryShowOperationWindow:: start")
        if (!DeviceConnectionManager.getInstance().isDeviceListLoaded()) {
            Logger.tag(TAG).log("tryShowOperationWindow:: device list not loaded, return")
            return
        }
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        if (currentDevice != null && currentDevice === selectedDevice) {
            Logger.tag(TAG).log("tryShowOperationWindow:: same device, exit")
            return
        }
        // currentDevice is updated before the client-id check, so switching from device A (id x)
        // to B (id y) and back to A passes the identity check above but exits below, because x is
        // already in requestedClientIds.
        currentDevice = selectedDevice
        val clientId = resolveClientId()
        if (clientId in requestedClientIds) {
            Logger.tag(TAG).log("tryShowOperationWindow:: same clientId, exit")
            return
        }
        requestedClientIds.add(clientId)
        requestOperationData()
    }

    fun requestOperationData() {
        launch {
            val popWindowInfo = try {
                suspendCancellableCoroutine<PopWindowInfo?> { continuation ->
                    val request = JsonRequest(
                        PopWindowInfo::class.java,
                        NetworkConstants.XIAODUAPP_INDEX_POP_WINDOW,
                        OperationDataCallback(continuation)
                    ).also {
                        // Sends an empty JSON object as the body, with the request's default
                        // headers cleared.
                        it.setBody("{}")
                        it.headers.clear()
                    }
                    // If the launching coroutine is cancelled, the in-flight HTTP request is
                    // cancelled by its tag.
                    continuation.invokeOnCancellation {
                        HttpClient.getInstance().cancel(request.tag)
                    }
                    HttpClient.getInstance().enqueue(request)
                }
            } catch (e: Exception) {
                // Any failure resumed by OperationDataCallback becomes null here and ends in the
                // log line below.
                null
            }
            val popItem = popWindowInfo?.data?.list?.firstOrNull {
                "POPUP" == it.type || "HYPERLINK_POP_WINDOW" == it.type
            }
            if (popItem != null) {
                showOperationWindow(popItem)
            } else {
                Logger.tag(TAG).log("requestOperationData:: onError")
            }
        }
    }

}
