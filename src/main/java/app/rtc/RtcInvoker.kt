package app.rtc

import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult

/** Runs a call through a chain of links from its first one (setFirst); null without a first link. */
class RtcInvoker {
    private var first: RtcInterceptor? = null

    fun setFirst(interceptor: RtcInterceptor?) {
        first = interceptor
    }

    fun invoke(invokeInfo: RtcInvokeInfo): RtcInvokeResult? = first?.intercept(invokeInfo)
}
