package app.rtc

import analytics.Analytics
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import logging.Logger2

/**
 * Starts an RTC call from a screen (contacts, records, member details, the missed-call message): the
 * call goes through the chain RtcStateInterceptor (signed in and connected) -> CallInterceptor (makes the
 * call on the active call manager). traceId names where the call came from; it is reported as an event.
 */
object RtcCallHelper {
    private const val TAG = "RtcCallHelper"

    @JvmStatic
    fun startCall(invokeInfo: RtcInvokeInfo, traceId: String): RtcInvokeResult? {
        Logger2.tag(TAG).debug("startCall: $invokeInfo from $traceId")
        Analytics.trackEvent(traceId)
        val head: RtcInterceptor = RtcStateInterceptor()
        head.setNext(CallInterceptor())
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
