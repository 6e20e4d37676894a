/*
 * Acts as one link in an RtcInterceptor chain. When the privacy-tip manager reports
 * canObservedGoNextStep, it logs and hands the invocation to the next link. Otherwise it stops the
 * chain and returns result code 1003.
 */
package app.welvono

import logging.Logger2
import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionUsingTipsManager
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult

class AutoWelvoNoUsingTipInterceptor : RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        return if (PrivacyFunctionUsingTipsManager.getInstance().canObservedGoNextStep()) {
            Logger2.tag(TAG).info(
                "get through AutoWelvoNoUsingTipInterceptor"
            )
            // If no next link exists, the ?. call makes this interceptor return null instead of a
            // result.
            next()?.intercept(invokeInfo)
        } else {
            Logger2.tag(TAG).info(
                "AutoWelvoNoUsingTipInterceptor intercepted"
            )
            // 1003: using tip
            RtcInvokeResult(1003)
        }
    }
}
