/*
 * Acts as one link in an RTC interceptor chain. It forwards an invocation only when the auth state
 * is AUTHORIZED, an activeCallManager exists and RtcWrapper is connected. Otherwise it ends the
 * chain with RtcInvokeResult(2).
 */
package app.rtc

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.rtc.RtcAuthState
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import app.config8.UnicomBindApi
import logging.Logger

class RtcStateInterceptor : RtcInterceptor() {

    /**
     * This returns null when the checks pass but there is no next interceptor.
     */
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        var result: RtcInvokeResult? = null

        val state = RtcAuthState.instance.state
        if (state == RtcAuthState.State.AUTHORIZED
            && RtcWrapper.instance.activeCallManager != null
            && RtcWrapper.instance.isConnected
        ) {

            Logger.forTag("rtc_module")
                .log("get through RtcStateInterceptor")

            val next = nextInterceptor
            if (next != null) {
                result = next.intercept(invokeInfo)
            }
        } else {
            Logger.forTag("rtc_module")
                .log("RtcStateInterceptor intercepted: rtc state error:"
                    + RtcAuthState.instance.state +
                    " isRtcConnected:" + RtcWrapper.instance.isConnected)

            // The bind API cache is cleared only for an authorization failure, not when only the
            // connection is down.
            if (RtcAuthState.instance.state != RtcAuthState.State.AUTHORIZED) {
                Skeleton.getInstance()
                    .generateServiceInstance(UnicomBindApi::class.java)?.clearCache()
            }

            result = RtcInvokeResult(2)
        }

        return result
    }
}
