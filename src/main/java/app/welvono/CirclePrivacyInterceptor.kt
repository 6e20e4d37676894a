/*
 * Gates the chain on a privacy flag fixed at construction: true forwards to the next interceptor,
 * and false returns code 1002.
 */
package app.welvono

import logging.Logger2
import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult

/**
 * hasPrivacy is a val, so every intercept on one instance takes the same branch.
 */
class CirclePrivacyInterceptor(val hasPrivacy: Boolean) : RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        return if (hasPrivacy) {
            Logger2.tag(TAG).info(
                "get through CirclePrivacyInterceptor"
            )
            next()?.intercept(invokeInfo)
        } else {
            Logger2.tag(TAG).info(
                "CirclePrivacyInterceptor intercepted: hasPrivacy:$hasPrivacy"
            )
            // 1002: no privacy permission
            RtcInvokeResult(1002)
        }
    }
}
