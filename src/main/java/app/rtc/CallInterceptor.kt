package app.rtc

import analytics.Analytics
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import com.obvovik.open.RtcUri
import com.obvovik.open.call.RtcCallIntent

/**
 * A call chain's last link: makes the call on the active call manager; -1 (success) with the engine's make-call
 * answer, which is null when no call manager is up.
 */
class CallInterceptor : RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        val intent = RtcCallIntent.createForMakeCall(invokeInfo.callMode, RtcUri(invokeInfo.callUrl))
        intent.statId = Analytics.statId()
        return RtcInvokeResult(RtcInvokeResult.RESULT_SUCCESS,
            RtcWrapper.instance.activeCallManager?.makeCall(intent))
    }
}
