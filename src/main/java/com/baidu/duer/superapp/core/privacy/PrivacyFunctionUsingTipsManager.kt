/*
 * Decides whether a privacy-sensitive feature may go ahead, or whether a one-time "using tips"
 * dialog should interrupt it first, and keeps the per-feature tip flags in sync between memory,
 * shared preferences and a cloud gateway. Reads go from the RAM cache to the stored JSON and then
 * to the cloud, and each layer fills the one above it. When a tip is shown, the local flag is
 * cleared and the cloud is told at once, so the dialog appears once. Network calls run in
 * GlobalScope coroutines, and each bridges a ResponseCallback2 into a suspendCancellableCoroutine.
 * All dialogs are posted to the main looper.
 */
package com.baidu.duer.superapp.core.privacy

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.privacy.bean.GetCaptureRiskControlStatusOutput
import com.baidu.duer.superapp.core.privacy.bean.GetPrivacyFunctionUsingTipsOutput
import com.baidu.duer.superapp.core.privacy.bean.PrivacyFunctionUsingTipsInfo
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.network.BaseEntity
import config.AppConfService
import events.HomeSeeShowDialogEvent
import events.PrivacyUsingTipsClickCaptureEvent
import events.PrivacyUsingTipsClickRemoteControlEvent
import events.UsingTipsClickAltEvent
import events.UsingTipsClickEvent
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import log.Logger2
import org.greenrobot.eventbus.EventBus
import app.request.JsonRequest
import app.request.NetworkConstants
import app.util5.PrefsUtils
import app.util5.SystemUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A process-wide singleton reached through getInstance. It has no locking around usingTipsInfo, so
 * callers on different threads can race on that cache.
 */
class PrivacyFunctionUsingTipsManager {

    /**
     * RAM cache of the per-feature tip flags. It is null until a cloud fetch, a preference parse
     * or setUsingTipsInfoValue fills it, and clearUsingTips sets it back to null. A true flag here
     * means the tip for that feature still has to be shown.
     */
    var usingTipsInfo: PrivacyFunctionUsingTipsInfo? = null
        private set
    /**
     * Created once when the singleton is built and may be null. isPrivacyHaveUpdated then treats a
     * null service as "not updated".
     */
    var service: AppConfService? = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)

    companion object {
        const val TAG = "PrivacyFunctionUsingTipsManager"

        // 观察模式
        const val FUNCTION_OBSERVED = "observed"

        // 控车界面
        const val FUNCTION_REMOTE_CONTROL = "remoteControl"

        // 视频通话
        const val FUNCTION_VIDEO_CHAT = "videoChat"

        // 看见抓拍
        const val FUNCTION_SMART_CAPTURE = "smartCapture"

        // @Volatile together with the synchronized re-check in getInstance is double-checked
        // locking. Two threads that race on the first call still end up sharing a single instance.
        @Volatile
        private var instance: PrivacyFunctionUsingTipsManager? = null

        //获取实例
        fun getInstance(): PrivacyFunctionUsingTipsManager {
            return instance
                ?: synchronized(this) {
                    instance
                        ?: PrivacyFunctionUsingTipsManager().also { instance = it }
                }
        }

        // Shows the tip dialog and records a statistics event right after show2. The event
        // therefore counts each showing, and the buttons' handlers record their own outcomes.
        fun showVideoChatTips(activity: Activity) {
            CommonDialog.Builder(activity)
                .setTitle(R.string.core_privacy_using_tips_title)
                .setMessageRes(R.string.core_privacy_video_chat_using_tips)
                .setNegativeButton(R.string.core_privacy_video_chat_using_tips_cancel) {
                    // The handlers are private companion functions. Cancel only records
                    // statistics, and confirm only posts an EventBus event, so code that
                    // subscribes to that event decides what confirming leads to.
                    onVideoChatTipsCancel()
                }
                .setPositiveButton(R.string.core_privacy_video_chat_using_tips_confirm) {
                    onVideoChatTipsConfirm()
                }
                .show2()

            // Fired once per call, whether or not the user later presses a button.
            StatisticsUtil.onEvent("ys000000007")
        }

        // Built the same way as the video chat dialog. canPrivacyFunctionGoNextStep reaches it
        // through a main-looper post when the smartCapture flag is set.
        fun showCaptureTips(activity: Activity) {
            CommonDialog.Builder(activity)
                .setTitle(R.string.core_privacy_using_tips_title)
                .setMessageRes(R.string.core_privacy_capture_using_tips)
                .setNegativeButton(R.string.core_privacy_capture_using_tips_cancel) {
                    onCaptureTipsCancel()
                }
                .setPositiveButton(R.string.core_privacy_capture_using_tips_confirm) {
                    onCaptureTipsConfirm()
                }
                .show2()

            StatisticsUtil.onEvent("ys000000011")
        }

        // Posted by canPrivacyFunctionGoNextStep when the remoteControl flag is set. That call has
        // already returned false, so the caller's action stops and only the confirm event can
        // resume it.
        fun showRemoteControlTips(activity: Activity) {
            CommonDialog.Builder(activity)
                .setTitle(R.string.core_privacy_using_tips_title)
                .setMessageRes(R.string.core_privacy_remote_control_using_tips)
                .setNegativeButton(R.string.core_privacy_remote_control_using_tips_cancel) { onRemoteControlTipsCancel() }
                .setPositiveButton(R.string.core_privacy_remote_control_using_tips_confirm) { onRemoteControlTipsConfirm() }
                .show2()

            StatisticsUtil.onEvent("ys000000005")
        }

        // Shown for the observed feature, after HomeSeeShowDialogEvent has been posted.
        fun showBackHomeTips(activity: Activity) {
            CommonDialog.Builder(activity)
                .setTitle(R.string.core_privacy_using_tips_title)
                .setMessageRes(R.string.core_privacy_back_home_using_tips)
                .setNegativeButton(R.string.core_privacy_back_home_using_tips_cancel) { onBackHomeTipsCancel() }
                .setPositiveButton(R.string.core_privacy_back_home_using_tips_confirm) { onBackHomeTipsConfirm() }
                .show2()

            StatisticsUtil.onEvent("ys000000003")
        }

        private fun onRemoteControlTipsCancel() {
            StatisticsUtil.onEvent("ys000000006")
        }

        private fun onRemoteControlTipsConfirm() {
            // Confirming posts an event and does not resume the interrupted action directly.
            EventBus.getDefault().post(PrivacyUsingTipsClickRemoteControlEvent())
        }

        private fun onBackHomeTipsCancel() {
            StatisticsUtil.onEvent("ys000000004")
        }

        private fun onBackHomeTipsConfirm() {
            EventBus.getDefault().post(UsingTipsClickEvent())
        }

        private fun onVideoChatTipsCancel() {
            StatisticsUtil.onEvent("ys000000008")
        }

        private fun onVideoChatTipsConfirm() {
            EventBus.getDefault().post(UsingTipsClickAltEvent())
        }

        private fun onCaptureTipsCancel() {
            StatisticsUtil.onEvent("ys000000012")
        }

        private fun onCaptureTipsConfirm() {
            EventBus.getDefault().post(PrivacyUsingTipsClickCaptureEvent())
        }

    }

    /**
     * Fire-and-forget fetch of the tip flags from the gateway. It returns at once. On success it
     * replaces usingTipsInfo and writes the result to preferences, and on any failure it only
     * logs, leaving cache and storage as they were.
     */
    fun getUsingTipsStatusFromCloud() {
        GlobalScope.launch {
            Logger2.tag(TAG).info("getUsingTips from cloud")
            // After 5000 ms the wait is cancelled, and invokeOnCancellation then cancels the HTTP
            // request. The resulting cancellation exception is an Exception, so the catch below
            // turns it into a null result too.
            withTimeoutOrNull(5000) {
                val result = try {
                    suspendCancellableCoroutine<GetPrivacyFunctionUsingTipsOutput?> { cont ->
                        val url = NetworkConstants.URL_GATEWAY
                        // fastjson's ordered JSONObject keeps the "url" key in insertion order in
                        // the request body.
                        val params = JSONObject(true).apply {
                            put("url", "evnonex://appserver/internal/privacy/tip")
                        }
                        val body = params.toJSONString()
                        val request = JsonRequest(
                            GetPrivacyFunctionUsingTipsOutput::class.java,
                            url,
                            UsingTipsStatusCallback(cont)
                        )
                        request.setTag(Any())
                        request.setBody(body)

                        // Registered before enqueue, so a timeout that fires while the request is
                        // in flight still cancels it.
                        cont.invokeOnCancellation {
                            request.cancel()
                        }

                        HttpClient.getInstance().enqueue(request)
                    }
                } catch (e: Exception) {
                    // The callback's RuntimeException for a failed request or a null entity ends
                    // up here as well, so every failure takes the error branch below.
                    null
                }

                // A nonzero status counts as failure even when an entity came back.
                if (result == null || result.status != 0) {
                    Logger2.tag(TAG).error("getUsingTips Error :${result?.msg}")
                } else {
                    // Only the first resource's payLoad is used. An empty or missing resource list
                    // sets usingTipsInfo to null, and that null is still serialized and stored.
                    usingTipsInfo = result.data?.resources?.getOrNull(0)?.payLoad
                    Logger2.tag(TAG).info("getUsingTips Success:${usingTipsInfo?.observed}")
                    val usingTipsJson = JSON.toJSONString(usingTipsInfo)
                    putUsingTipsJson(usingTipsJson)
                }
            }
        }
    }

    /**
     * Resumes the continuation exactly once. A null entity and onFail both become exceptions, so
     * the caller sees either a value or a throw.
     */
    private class UsingTipsStatusCallback(private val cont: CancellableContinuation<GetPrivacyFunctionUsingTipsOutput?>) :
        ResponseCallback2<GetPrivacyFunctionUsingTipsOutput> {

        override fun onSuccess(response: Response2<GetPrivacyFunctionUsingTipsOutput>) {
            response.getEntity()?.let {
                cont.resume(it)
            } ?: cont.resumeWithException(RuntimeException("Response entity is null"))
        }

        override fun onFail(code: Int, e: Throwable) {
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Clears the RAM cache and overwrites the stored JSON with empty text. The next getUsingTips
     * therefore reads storage, and if that text does not parse, it triggers a cloud fetch.
     */
    fun clearUsingTips() {
        usingTipsInfo = null
        putUsingTipsJson("")
    }

    /**
     * The only writer of this preference key. loadUsingTipsJson reads the same key.
     */
    private fun putUsingTipsJson(jsonString: String) {
        Logger2.tag(TAG).info("UsingTips put to sp: $jsonString")
        PrefsUtils.putDefaultPref(
            BaseApplication.app,
            "KEY_PRIVACY_USING_TIPS_SHOWN",
            jsonString
        )
    }

    /**
     * Reports whether capture may continue: true means not risk-controlled. The listener is called
     * on the coroutine's background thread, not the main thread. A failed request reports true,
     * and a success with null data calls the listener not at all.
     */
    fun getCaptureRiskStatusFromCloud(listener: OnResultListener?) {
        Logger2.tag(TAG).info("getCaptureRiskStatusFromCloud...")
        GlobalScope.launch {
            val result = try {
                // Built before suspending. With no selected device the map is null and the request
                // goes out without clientId and deviceId params.
                val deviceParams = buildDeviceParams()
                suspendCancellableCoroutine<GetCaptureRiskControlStatusOutput?> { cont ->
                    val url = NetworkConstants.PRIVACY_GET_CAPTURE_MODE
                    val body: String? = null
                    val request = JsonRequest(
                        GetCaptureRiskControlStatusOutput::class.java,
                        url,
                        CaptureRiskStatusCallback(cont)
                    )
                    request.setTag(Any())
                    request.setBody(body)
                    deviceParams?.forEach {
                        request.addParam(it.key, it.value)
                    }

                    cont.invokeOnCancellation {
                        request.cancel()
                    }

                    HttpClient.getInstance().enqueue(request)
                }
            } catch (e: Exception) {
                null
            }

            if (result == null || result.status != 0) {
                Logger2.tag(TAG).error("getCaptureRiskStatusFromCloud Error :${result?.message}")
                // A failure here lets capture continue instead of blocking it.
                listener?.onResult(true)
            } else {
                val isRiskControl = result.data
                if (isRiskControl != null) {
                    // The cloud's isRiskControl is inverted. For example, isRiskControl=true
                    // reaches the listener as false, which CaptureNextStepListener treats as "show
                    // the risk dialog".
                    listener?.onResult(!isRiskControl.isRiskControl)

                    Logger2.tag(TAG).info("getCaptureRiskStatusFromCloud Success:${isRiskControl.isRiskControl}")
                }
            }
        }
    }

    /**
     * Same bridging rule as UsingTipsStatusCallback: one resume, with a null entity or failure
     * turned into an exception.
     */
    private class CaptureRiskStatusCallback(private val cont: CancellableContinuation<GetCaptureRiskControlStatusOutput?>) :
        ResponseCallback2<GetCaptureRiskControlStatusOutput> {

        override fun onSuccess(response: Response2<GetCaptureRiskControlStatusOutput>) {
            response.getEntity()?.let {
                cont.resume(it)
            } ?: cont.resumeWithException(RuntimeException("Response entity is null"))
        }

        override fun onFail(code: Int, e: Throwable) {
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Returns the raw stored JSON, or empty text when nothing has been stored.
     */
    fun loadUsingTipsJson(): String {
        val jsonString = PrefsUtils.getDefaultPref(
            BaseApplication.app,
            "KEY_PRIVACY_USING_TIPS_SHOWN",
            ""
        )
        Logger2.tag(TAG).info("UsingTips get from sp: $jsonString")
        return jsonString
    }

    /**
     * Parses the stored JSON into the RAM cache and returns it. Whatever the parse yields,
     * including null, is assigned to usingTipsInfo.
     */
    private fun getUsingTipsStatusFromSp(): PrivacyFunctionUsingTipsInfo? {
        val usingTipsJson = loadUsingTipsJson()
        Logger2.tag(TAG).info("getUsingTips from sp")
        try {
            return JSON.parseObject(
                usingTipsJson,
                PrivacyFunctionUsingTipsInfo::class.java
            ).apply {
                // Caching here means later getUsingTips calls skip storage while the cached value
                // is non-null.
                usingTipsInfo = this
            }
        } catch (e: Exception) {
            Logger2.tag(TAG).error("getUsingTips from sp error")
            //未获取到记录，从云端获取
            getUsingTipsStatusFromCloud()

            return null
        }

    }

    /**
     * Checks RAM first and falls back to storage, and storage may in turn start a cloud fetch. A
     * null result makes canPrivacyFunctionGoNextStep let the action continue.
     */
    fun getUsingTips(): PrivacyFunctionUsingTipsInfo? {
        return when {
            usingTipsInfo != null -> {
                Logger2.tag(TAG).info("getUsingTips from ram")
                usingTipsInfo
            }

            else -> {
                getUsingTipsStatusFromSp()
            }
        }
    }

    /**
     * Re-arms every tip. The cached flags and the stored JSON are all set to false, while the
     * cloud is sent all four keys as true. This keeps the same split as updateUsingTipsStatus,
     * where the cloud value is the inverse of the stored one.
     */
    fun resetAllUsingTipsStatus() {
        usingTipsInfo?.apply {
            observed = false
            smartCapture = false
            remoteControl = false
            videoChat = false
        }
        // When usingTipsInfo is null, only storage and the cloud change. The next getUsingTips
        // then parses this JSON back into the cache.
        val contentAdd = JSONObject().apply {
            put(FUNCTION_OBSERVED, false)
            put(FUNCTION_REMOTE_CONTROL, false)
            put(FUNCTION_SMART_CAPTURE, false)
            put(FUNCTION_VIDEO_CHAT, false)
        }.toJSONString()
        putUsingTipsJson(contentAdd)

        val jsonObject = JSONObject().apply {
            put(FUNCTION_OBSERVED, true)
            put(FUNCTION_REMOTE_CONTROL, true)
            put(FUNCTION_SMART_CAPTURE, true)
            put(FUNCTION_VIDEO_CHAT, true)
        }
        // Launched asynchronously, so the log line below can run before the cloud has answered.
        updateUsingTipsStatusToCloud(jsonObject)

        Logger2.tag(TAG).info("updateAllUsingTipsStatus after:${contentAdd}")
    }

    /**
     * Marks one tip as handled. The cloud gets {type: true}, and the stored JSON gets type set to
     * false. For example, with type "videoChat" and stored {"observed":true,"videoChat":true},
     * storage becomes {"observed":true,"videoChat":false}.
     */
    fun updateUsingTipsStatus(type: String) {
        val jsonObject = JSONObject().apply {
            put(type, true)
        }
        // The cloud request is independent of the local write that follows, and a cloud failure
        // does not undo it.
        updateUsingTipsStatusToCloud(jsonObject)
        val usingTipsJsonSp = loadUsingTipsJson()
        // If the stored text cannot be parsed into an object, storage is left unchanged and only
        // an error is logged. The cloud update has already been launched by then.
        try {
            val jsonObjectSp = JSON.parseObject(usingTipsJsonSp).apply {
                put(type, false)
            }

            putUsingTipsJson(jsonObjectSp.toJSONString())
        } catch (e: Exception) {
            Logger2.tag(TAG).error("updateUsingTipsStatus error")
        }
    }

    /**
     * Posts the given flags to the gateway wrapped as {"url": ..., "params": jsonObject}. It has
     * no timeout, and the result is only logged, so callers never learn whether it succeeded.
     */
    private fun updateUsingTipsStatusToCloud(jsonObject: JSONObject) {
        Logger2.tag(TAG).info("updateUsingTipsStatus...")
        GlobalScope.launch {
            val result = try {
                suspendCancellableCoroutine<BaseEntity?> { cont ->
                    val postUrl = NetworkConstants.URL_GATEWAY
                    val body = JSONObject(true).apply {
                        put("url", "evnonex://appserver/internal/privacy/updateTip")
                        put("params", jsonObject)
                    }.toJSONString()
                    val request =
                        JsonRequest(BaseEntity::class.java, postUrl, UpdateUsingTipsCallback(cont))
                    request.setTag(Any())
                    request.setBody(body)
                    cont.invokeOnCancellation {
                        request.cancel()
                    }

                    HttpClient.getInstance().enqueue(request)
                }
            } catch (e: Exception) {
                null
            }

            if (result == null || result.status != 0) {
                Logger2.tag(TAG).error("updateUsingTipsStatus error,status:${result?.msg}")
            } else {
                Logger2.tag(TAG).info("updateUsingTipsStatus Success")
            }
        }
    }

    /**
     * Asks the cloud to push a capture confirmation for the selected device. It is called from the
     * risk dialog's confirm button, and on success it shows a toast.
     */
    fun askShowForConfirmCapture() {
        Logger2.tag(TAG).info("askShowForConfirmCapture...")
        GlobalScope.launch {
            val result = try {
                val deviceParams = buildDeviceParams()
                suspendCancellableCoroutine<BaseEntity?> { cont ->
                    val url = NetworkConstants.PRIVACY_CAPTURE_PUSH_SHOW_CONFIRM
                    val body: String? = null
                    val request = JsonRequest(
                        BaseEntity::class.java,
                        url,
                        AskShowForConfirmCaptureCallback(cont)
                    )
                    request.setTag(Any())
                    request.setBody(body)
                    deviceParams?.forEach {
                        request.addParam(it.key, it.value)
                    }

                    cont.invokeOnCancellation {
                        request.cancel()
                    }

                    HttpClient.getInstance().enqueue(request)
                }
            } catch (e: Exception) {
                null
            }

            if (result == null || result.status != 0) {
                Logger2.tag(TAG).error("askShowForConfirmCapture error,status:${result?.msg}")
            } else {
                Logger2.tag(TAG).info("askShowForConfirmCapture Success")
                // The coroutine runs off the main thread, so the toast is posted to the main
                // looper.
                Handler(Looper.getMainLooper()).post {
                    //send success
                    SystemUtils.showShortToast(
                        BaseApplication.app,
                        R.string.core_privacy_send_success
                    )
                }
            }
        }
    }

    /**
     * Capture gate, answered through the listener rather than a return value. It reports true at
     * once when the privacy switch is off or the protocol has not been updated. Otherwise the
     * answer comes later, from the cloud risk check and then the smart-capture tip.
     */
    fun canCaptureGoNextStep(listener: OnResultListener?) {
        Logger2.tag(TAG).info("canCaptureGoNextStep,risk switch")
        //1 检测总开关是否开启
        if (!PrivacyProtocolManager.getInstance().isPrivacySwitchOpen()) {
            listener?.onResult(true)
            return
        }

        //2 检测是否更新过协议
        if (!isPrivacyHaveUpdated()) {
            listener?.onResult(true)
            return
        }

        //3 检测是否被风控
        //如果被风控了，继续弹风控提示
        getCaptureRiskStatusFromCloud(CaptureNextStepListener(listener, this))
    }

    /**
     * Receives the risk-check answer on a background thread and turns it into the final answer for
     * the caller's listener, showing a dialog where needed.
     */
    private class CaptureNextStepListener(
        private val listener: OnResultListener?,
        private val manager: PrivacyFunctionUsingTipsManager
    ) :
        OnResultListener {

        override fun onResult(canGoNextStep: Boolean) {
            if (canGoNextStep) {
                // Not risk-controlled, so the ordinary smart-capture tip check decides. That check
                // returns false if it has just posted the tip dialog.
                listener?.onResult(manager.canPrivacyFunctionGoNextStep(FUNCTION_SMART_CAPTURE))
            } else {
                //显示风控提醒
                val lastActivity = ActivityLifecycleManager.getInstance().getLastActivity()
                if (lastActivity != null) {
                    // Consumes the smart-capture tip before the risk dialog appears, both in
                    // storage and the cloud and in the RAM cache, so that tip is not shown
                    // afterwards.
                    manager.updateUsingTipsStatus(FUNCTION_SMART_CAPTURE)
                    manager.usingTipsInfo?.smartCapture = false
                    // Dialogs must be built on the main thread, and this callback runs on the
                    // coroutine's thread.
                    Handler(Looper.getMainLooper()).post {
                        showCaptureRiskTips(lastActivity, listener, manager)
                    }
                } else {
                    Logger2.tag(TAG).error("canCaptureGoNextStep...lastActivity is null")
                    // With no activity to host the dialog, capture is allowed to continue.
                    listener?.onResult(true)
                }
            }
        }

        companion object {
            /**
             * Both buttons end the flow with false, so a risk-controlled capture is never resumed
             * from this dialog.
             */
            private fun showCaptureRiskTips(activity: Activity, listener: OnResultListener?, manager: PrivacyFunctionUsingTipsManager) {
                CommonDialog.Builder(activity)
                    .setTitle(R.string.core_privacy_capture_risk_tips_title)
                    .setMessageRes(R.string.core_privacy_capture_risk_tips)
                    .setNegativeButton(R.string.cancel) { onCaptureRiskCancel(listener) }
                    .setPositiveButton(R.string.core_privacy_capture_risk_tips_confirm) { onCaptureRiskConfirm(listener, manager) }
                    .show2()
            }

            /**
             * 流程结束，不再继续抓拍
             */
            private fun onCaptureRiskCancel(listener: OnResultListener?) {
                listener?.onResult(false)
                StatisticsUtil.onEvent("ys000000010")
            }

            /**
             * 流程结束，并请求云端推送抓拍确认
             */
            private fun onCaptureRiskConfirm(listener: OnResultListener?, manager: PrivacyFunctionUsingTipsManager) {
                // The listener is told false before the push request is launched, and the push's
                // outcome does not change that answer.
                listener?.onResult(false)
                manager.askShowForConfirmCapture()

                StatisticsUtil.onEvent("ys000000009")
            }
        }
    }

    /**
     * Returns null when no device is selected. Otherwise it returns a map with clientId and the
     * device's sn under "deviceId".
     */
    private fun buildDeviceParams(): HashMap<String, String>? {
        val device = DeviceConnectionManager.getInstance().getSelectedDevice()
        var deviceParams: HashMap<String, String>? = null
        if (device != null) {
            deviceParams = HashMap()
            deviceParams["clientId"] = device.clientId
            deviceParams["deviceId"] = device.sn
        }
        return deviceParams
    }

    /**
     * Bridges the push-confirm request. A null entity or failure becomes an exception, which the
     * caller turns into a null result.
     */
    private class AskShowForConfirmCaptureCallback(private val cont: CancellableContinuation<BaseEntity?>) :
        ResponseCallback2<BaseEntity> {

        override fun onSuccess(response: Response2<BaseEntity>) {
            response.getEntity()?.let {
                cont.resume(it)
            } ?: cont.resumeWithException(RuntimeException("Response entity is null"))
        }

        override fun onFail(code: Int, e: Throwable) {
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Bridges the tip-update request the same way, so updateUsingTipsStatusToCloud sees either the
     * entity or null.
     */
    private class UpdateUsingTipsCallback(private val cont: CancellableContinuation<BaseEntity?>) :
        ResponseCallback2<BaseEntity> {

        override fun onSuccess(response: Response2<BaseEntity>) {
            response.getEntity()?.let {
                cont.resume(it)
            } ?: cont.resumeWithException(RuntimeException("Response entity is null"))
        }

        override fun onFail(code: Int, e: Throwable) {
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Checks the observed tip without side effects. It returns false while the flag is set and
     * shows nothing.
     */
    fun canObservedGoNextStep(): Boolean {
        return canPrivacyFunctionGoNextStep(FUNCTION_OBSERVED, false)
    }

    /**
     * Same check, but when the flag is set it also consumes the tip and shows the back-home
     * dialog.
     */
    fun canObservedGoNextStepShowDialog(): Boolean {
        return canPrivacyFunctionGoNextStep(FUNCTION_OBSERVED, true)
    }

    fun canRemoteControlGoNextStep(): Boolean {
        return canPrivacyFunctionGoNextStep(FUNCTION_REMOTE_CONTROL)
    }

    fun canVideoChatGoNextStep(): Boolean {
        return canPrivacyFunctionGoNextStep(FUNCTION_VIDEO_CHAT)
    }

    /**
     * Returns true to let the action continue, or false to stop it. False comes only when the
     * feature's tip flag is set. In that case, except for observed with ifShowDialog=false, the
     * flag is consumed and a dialog is posted.
     */
    private fun canPrivacyFunctionGoNextStep(
        functionType: String,
        ifShowDialog: Boolean = true
    ): Boolean {
        Logger2.tag(TAG).info("canPrivacyFunctionGoNextStep,$functionType")
        //1 检测总开关是否开启
        if (!PrivacyProtocolManager.getInstance().isPrivacySwitchOpen()) {
            return true
        }

        //2 检测是否更新过协议
        if (!isPrivacyHaveUpdated()) {
            return true
        }

        //3 检测各功能使用时提示是否开启
        val privacyFunctionUsingTipsInfo = getUsingTips()

        // No known flags means no tip, so the action continues.
        privacyFunctionUsingTipsInfo ?: return true

        // 4 显示弹窗，返回true继续原操作，false拦截原操作
        val lastActivity = ActivityLifecycleManager.getInstance().getLastActivity()
        // The activity is looked up before the flag is checked, so a missing activity lets the
        // action continue and leaves the tip pending.
        if (lastActivity == null) {
            Logger2.tag(TAG).error("canRemoteControlGoNextStep...lastActivity is null")
            return true
        }

        // For example, remoteControl=true gives false and a dialog now, and remoteControl=false on
        // the cache afterwards. A second call for the same feature then returns true.
        return when (functionType) {
            FUNCTION_REMOTE_CONTROL -> {
                if (privacyFunctionUsingTipsInfo.remoteControl) {
                    // The flag is cleared in storage, the cloud and RAM before the dialog is
                    // posted, so two calls close together do not both show it.
                    updateUsingTipsStatus(functionType)
                    usingTipsInfo?.remoteControl = false
                    Handler(Looper.getMainLooper()).post {
                        showRemoteControlTips(
                            lastActivity
                        )
                    }
                    false
                } else {
                    true
                }
            }

            FUNCTION_VIDEO_CHAT -> {
                if (privacyFunctionUsingTipsInfo.videoChat) {
                    updateUsingTipsStatus(functionType)
                    usingTipsInfo?.videoChat = false
                    Handler(Looper.getMainLooper()).post {
                        showVideoChatTips(
                            lastActivity
                        )
                    }
                    false
                } else {
                    true
                }
            }

            FUNCTION_OBSERVED -> {
                if (privacyFunctionUsingTipsInfo.observed) {
                    // With ifShowDialog=false the flag stays set, so every such call keeps
                    // returning false until a dialog call consumes it.
                    if (ifShowDialog) {
                        updateUsingTipsStatus(functionType)
                        usingTipsInfo?.observed = false
                        // The event is posted synchronously, before the dialog, which is posted to
                        // the main looper.
                        EventBus.getDefault().post(HomeSeeShowDialogEvent())
                        Handler(Looper.getMainLooper()).post {
                            showBackHomeTips(
                                lastActivity
                            )
                        }
                    }

                    false
                } else {
                    true
                }
            }

            FUNCTION_SMART_CAPTURE -> {
                if (privacyFunctionUsingTipsInfo.smartCapture) {
                    updateUsingTipsStatus(functionType)
                    usingTipsInfo?.smartCapture = false
                    Handler(Looper.getMainLooper()).post {
                        showCaptureTips(
                            lastActivity
                        )
                    }
                    false
                } else {
                    true
                }
            }

            else -> {
                // An unrecognized function type never blocks.
                true
            }
        }
    }

    /**
     * True only when the service, the model, its value and privacyHaveUpdated are all present and
     * true. A null anywhere counts as not updated, which lets the feature checks continue.
     */
    fun isPrivacyHaveUpdated(): Boolean {
        return service?.getDidpModel(false)?.value?.privacyHaveUpdated == true
    }

    /**
     * Replaces the RAM cache directly without touching storage or the cloud. A null value makes
     * the next getUsingTips read storage.
     */
    fun setUsingTipsInfoValue(value: PrivacyFunctionUsingTipsInfo?) {
        usingTipsInfo = value
    }

    /**
     * canGoNextStep is true to continue the caller's action and false to stop it.
     */
    interface OnResultListener {
        fun onResult(canGoNextStep: Boolean)
    }

}
