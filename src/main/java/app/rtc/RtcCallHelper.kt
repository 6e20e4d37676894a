package app.rtc

import analytics.Analytics
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import com.obvovik.open.RtcUri
import com.obvovik.open.call.RtcCallIntent
import logging.Logger2

/**
 * Starts an RTC call from a screen (contacts, records, member details, the missed-call message): the
 * call goes through the chain RtcStateInterceptor (signed in and connected) -> the link that makes the
 * call on the active call manager. traceId names where the call came from; it is reported as an event.
 */
object RtcCallHelper {
    private const val TAG = "RtcCallHelper"

    /** The chain's last link: makes the call; -1 (success) even when no call manager answers. */
    private class MakeCallInterceptor : RtcInterceptor() {
        override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
            val intent = RtcCallIntent.createForMakeCall(invokeInfo.callMode, RtcUri(invokeInfo.callUrl))
            intent.statId = Analytics.statId()
            return RtcInvokeResult(RtcInvokeResult.RESULT_SUCCESS,
                RtcWrapper.instance.activeCallManager?.makeCall(intent))
        }
    }

    @JvmStatic
    fun startCall(invokeInfo: RtcInvokeInfo, traceId: String): RtcInvokeResult? {
        Logger2.tag(TAG).debug("startCall: $invokeInfo from $traceId")
        Analytics.trackEvent(traceId)
        val head: RtcInterceptor = RtcStateInterceptor()
        head.setNext(MakeCallInterceptor())
        return head.intercept(invokeInfo)
    }

    /** startCall under the names other callers use. */
    @JvmStatic
    fun call(invokeInfo: RtcInvokeInfo, traceId: String): RtcInvokeResult? = startCall(invokeInfo, traceId)

    @JvmStatic
    fun invoke(invokeInfo: RtcInvokeInfo, traceId: String): RtcInvokeResult? = startCall(invokeInfo, traceId)

    @JvmStatic
    fun invokeRtcCall(invokeInfo: RtcInvokeInfo, traceId: String): RtcInvokeResult? = startCall(invokeInfo, traceId)
}
