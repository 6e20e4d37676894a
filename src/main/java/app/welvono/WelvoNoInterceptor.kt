/*
 * Ends the chain by building a make-call intent from the invocation's mode and URL and stamping it
 * with Analytics' stat ID. It then passes the intent to the active call manager. The result code
 * is -1 even when no call manager exists, in which case the second argument is null.
 */
package app.welvono

import app.analytics.Analytics
import logging.Logger2
import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import com.obvovik.open.RtcUri
import com.obvovik.open.call.RtcCallIntent

class WelvoNoInterceptor : RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        Logger2.tag(TAG).info(
            "WelvoNoInterceptor intercept invoke"
        )
        val intent = RtcCallIntent.createForMakeCall(invokeInfo.callMode, RtcUri(invokeInfo.callUrl))
        intent.statId = Analytics.getStatId()
        // -1: success
        return RtcInvokeResult(
            -1,
            RtcWrapper.instance.activeCallManager?.makeCall(intent)
        )
    }
}
