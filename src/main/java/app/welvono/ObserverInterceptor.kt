package app.welvono

import a31.c_2
import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import config.event.ObserverLoadingStateEvent

class ObserverInterceptor: RtcInterceptor() {
    /**
     * Always posts its event, then passes on; returns null when no next interceptor is set.
     */
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        c_2.f().q(ObserverLoadingStateEvent())
        return next()?.intercept(invokeInfo)
    }
}
