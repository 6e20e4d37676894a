/*
 * Entry points for observer-mode sessions and video calls. Each builds a chain of interceptors
 * that either forward a request with next() or stop it with a result. RtcInvoker.setFirst names
 * the head and setNext links the rest, so every link must be set before invoke runs. Video results
 * go to PushToVideoProcessor, and circle errors end in processCircleIntegrityError.
 */
package app.welvono

import app.call2.LocalConfig
import app.config8.UnicomBindApi as DeviceBindApi
import app.rtc.CallInterceptor
import app.rtc.RtcInvoker
import app.rtc.RtcStateInterceptor
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.member.utilities.circleId
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.show.R
import com.obvovik.open.call.RtcCallMode
import member.CircleProvider
import logging.Logger2
import analytics.Analytics
import app.welvono.TAG as HOME_SEE_TAG

//回家看看
fun startAutoObserve(callUrl:String): RtcInvokeResult? {
    Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest：触发自动回家看看")
    Analytics.startSession()
    Analytics.trackEvent("AutoObserveStart")
    Analytics.trackEventWithParams(
        "welvoNoAutoSetting",
        0,
        mapOf("mode" to LocalConfig.observerMode.toString())
    )
    // The order is tip check, then the loading event, then call-state checks, then the observer
    // call, so the event is posted only once the tip check passes.
    val rtcInvoker = RtcInvoker()
    val interceptor1 = AutoWelvoNoUsingTipInterceptor()
    val interceptor2 = ObserverInterceptor()
    val interceptor3 = RtcStateInterceptor()
    val interceptor4 = WelvoNoInterceptor()

    rtcInvoker.setFirst(interceptor1)
    interceptor1.setNext(interceptor2)
    interceptor2.setNext(interceptor3)
    interceptor3.setNext(interceptor4)
     // The result goes back to the caller without further processing.
     return rtcInvoker.invoke(RtcInvokeInfo(callUrl, RtcCallMode.CallMode_Observer))
}

//回家看看最大化
fun goHomeFullScreen(callUrl:String, callIndex: Int): RtcInvokeResult? {
    Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest：触发回家看看全屏")
    Analytics.trackEvent("GoHomeAndSeeFullScreen")
    // A single interceptor is called directly without an RtcInvoker, with callIndex identifying
    // the existing call.
    return FullscreenWelvoNoInterceptor().intercept(
        RtcInvokeInfo(
            callUrl = callUrl,
            callMode = RtcCallMode.CallMode_Observer,
            callIndex = callIndex
        )
    )
}

fun manualGoWelvoNo(callUrl:String, hasPrivacy: Boolean, lastErrorDesc: String?): RtcInvokeResult? {
    Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest：触发手动回家看看")
    // The stored hint text is logged alongside the last error description.
    val hintText = PrefsUtils.getDefaultPref(BaseApplication.getInstance(), "homeWatchHintText","")
    Analytics.startSession()
    Analytics.logErrorHint(lastErrorDesc, hintText)
    Analytics.trackEventWithParams(
        "welvoNoAutoSetting",
        0,
        mapOf("mode" to LocalConfig.observerMode.toString())
    )
    // Circle, privacy and tip checks come before ObserverInterceptor, so the loading event is
    // posted only after all three pass; hasPrivacy is handed to the privacy check.
    val rtcInvoker = RtcInvoker()
    val interceptor1 = CircleIntegrityInterceptor()
    val interceptor2 =
        CirclePrivacyInterceptor(hasPrivacy)
    val interceptor3 = ManualUsingTipInterceptor()
    val interceptor4 = ObserverInterceptor()
    val interceptor5 = RtcStateInterceptor()
    val interceptor6 = WelvoNoInterceptor()

    rtcInvoker.setFirst(interceptor1)
    interceptor1.setNext(interceptor2)
    interceptor2.setNext(interceptor3)
    interceptor3.setNext(interceptor4)
    interceptor4.setNext(interceptor5)
    interceptor5.setNext(interceptor6)
    return rtcInvoker.invoke(RtcInvokeInfo(callUrl, RtcCallMode.CallMode_Observer))
}

//一键视频
fun oneKeyVideo(callUrl:String) {
    Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest：一键视频")
    Analytics.startSession()
    Analytics.trackEvent("CallFromHomePage")
    // The chain ends in CallInterceptor in audio-video mode instead of the observer call.
    val rtcInvoker = RtcInvoker()
    val interceptor1 = CircleIntegrityInterceptor()
    val interceptor2 = VideoCallTipInterceptor()
    val interceptor3 = RtcStateInterceptor()
    val interceptor4 = CallInterceptor()

    rtcInvoker.setFirst(interceptor1)
    interceptor1.setNext(interceptor2)
    interceptor2.setNext(interceptor3)
    interceptor3.setNext(interceptor4)
    val result = rtcInvoker.invoke(RtcInvokeInfo(callUrl, RtcCallMode.CallMode_AudioVideo))
    // A null result, from a chain that ended without one, is not processed.
    result?.let {
        PushToVideoProcessor().processResult(result)
    }
}


//回家看看oncall状态中切换到视频
fun switchToVideoFromWelvoNo(callUrl:String, callIndex: Int) {
    Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest：从回家看看状态中切换为一键视频")
    Analytics.trackEvent("GoHomeAndSeeMiniChangeCall")
    HomeStatistics.reportObserverToVideoCall()
    // A missing provider service counts as no drop-in permission.
    val hasDropInAuth = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)?.hasAuth(MemberAuthType.DROP_IN) ?: false
    Logger2.withTag(HOME_SEE_TAG).info("invokePushToVideoFromWelvoNo, hasDropInAuth:$hasDropInAuth")
    // The tip interceptor is used directly as the head, and its next depends on the permission.
    val videoCallUsingTipInterceptor = VideoCallTipInterceptor()
    val requestModel: RtcInvokeInfo
    // 如果有服务, callIndex存在, 在oncall接通后拉起全屏即可
    if (hasDropInAuth) {
        requestModel = RtcInvokeInfo(
            callUrl = callUrl,
            callMode = RtcCallMode.CallMode_AudioVideo,
            callIndex = callIndex
        )
        videoCallUsingTipInterceptor.setNext(FullscreenInterceptor())
    } else {
        // 如果没有服务, callIndex恒为0, 会激活上层去oncall, 待接通后会自动显示回传画面
        requestModel = RtcInvokeInfo(
            callUrl = callUrl,
            callMode = RtcCallMode.CallMode_AudioVideo
        )
        videoCallUsingTipInterceptor.setNext(CallInterceptor())
    }
    val result = videoCallUsingTipInterceptor.intercept(requestModel)
    // With permission, the fullscreen result is left unprocessed; only the new-call path goes
    // through PushToVideoProcessor.
    result?.let {
        // 激活上层结果处理
        if (!hasDropInAuth) {
            PushToVideoProcessor().processResult(result)
        }
    }
}


/**
 * Codes carried in RtcInvokeResult: 1001 sends PushToVideoProcessor into circle error handling,
 * and 1003 is returned by the tip interceptors when they stop a chain.
 */
const val CODE_CIRCLE_INVALID = 1001
const val CODE_ROUTE_BLOCKED = 1002
const val CODE_INTERCEPTED = 1003

fun processCircleIntegrityError() {
    val circleId = circleId
    Logger2.withTag(HOME_SEE_TAG).info("processCircleIntegrityError，circleId：$circleId ")
    // With a positive circle id, a toast is shown and that circle's member list is refreshed;
    // otherwise device info is fetched for the selected device.
    if (circleId > 0) {
        SystemUtils.showShortToast(BaseApplication.getInstance(), R.string.show_home_error_circle_integrity)
        val circleProvider = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
        circleProvider.refreshMemberList(circleId)
    } else {
        val api = Skeleton.getInstance().generateServiceInstance(DeviceBindApi::class.java)
        val bindedDevice =
            DeviceConnectionManager.getInstance().selectedDevice as? GeneralDevice
        api.fetchDeviceInfo(bindedDevice?.clientId, bindedDevice?.getCuid(), null)
    }
}

/**
 * circle异常统一处理
 */
internal fun processCircleError() {
    // Every circle error takes the integrity path.
    processCircleIntegrityError()
}
