/*
 * Stops an RTC invocation with code 1001 unless getCircleId() is positive and the call URL is
 * non-empty. Otherwise it logs and forwards the invocation to the next interceptor.
 */
package app.welvono

import logging.Logger2
import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.member.utilities.getCircleId
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult

class CircleIntegrityInterceptor : RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        val circleId = getCircleId()
        // Both tests must pass. A circle ID of 0 with a valid URL yields 1001, and so does an ID
        // of 5 with an empty URL.
        return if (circleId > 0 && invokeInfo.callUrl.isNotEmpty()) {
            Logger2.tag(TAG).info(
                "get through CircleIntegrityInterceptor"
            )
            next()?.intercept(invokeInfo)
        } else {
            Logger2.tag(TAG).info(
                "CircleIntegrityInterceptor intercepted: circleId:$circleId"
            )
            // 1001: no circle or empty call url
            RtcInvokeResult(1001)
        }
    }
}
