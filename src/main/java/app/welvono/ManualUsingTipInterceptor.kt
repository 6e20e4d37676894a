/*
 * Gates the manual observe chain on the privacy tip check. It forwards to the next interceptor, or
 * stops with 1003, the value of CODE_INTERCEPTED.
 */
package app.welvono

import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionUsingTipsManager
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import logging.Logger2
import app.welvono.TAG as HOME_SEE_TAG

class ManualUsingTipInterceptor: RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        return if (PrivacyFunctionUsingTipsManager.getInstance().canObservedGoNextStepShowDialog()) {
            Logger2.withTag(HOME_SEE_TAG).info("get through ManualWelvoNoUsingTipInterceptor")
            // Without a next interceptor this yields null.
            next()?.intercept(invokeInfo)
        } else {
            Logger2.withTag(HOME_SEE_TAG).info("ManualWelvoNoUsingTipInterceptor intercepted")
            RtcInvokeResult(1003)
        }
    }
}
