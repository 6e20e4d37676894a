/*
 * Ends the invoke chain by making the call itself. It copies mode, url, call type and index from
 * the invoke info into a make-call intent, sets force and a stat id, and sends it through the
 * active call manager. It always returns code -1. When no call manager is active, the wrapped
 * result is null, which PriroRenCore reports as an unknown failure.
 */
package priroren

import analytics.Analytics
import com.baidu.duer.superapp.rtc.service.RtcCallServiceWrapper as ICallService2
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import com.obvovik.open.RtcUri
import com.obvovik.open.call.RtcCallIntent
import com.obvovik.open.call.RtcMakeCallResult
import logging.Logger2
import app.rtc.RtcInterceptor

class WelvoNoInterceptor : RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult {
        Logger2.tag("rtc_module").info("WelvoNoInterceptor intercept invoke")
        val hiddenCallIntent =
            RtcCallIntent.createForMakeCall(invokeInfo.callMode, RtcUri(invokeInfo.callUrl))
        hiddenCallIntent.callType = invokeInfo.callType
        hiddenCallIntent.callIndex = invokeInfo.callIndex
        hiddenCallIntent.force = true
        hiddenCallIntent.statId = Analytics.statId()

        val callService: ICallService2? = RtcWrapper.instance.activeCallManager
        val hiddenResult: RtcMakeCallResult? =
            callService?.makeCall(hiddenCallIntent, true)
        return RtcInvokeResult(-1, hiddenResult)
    }
}
