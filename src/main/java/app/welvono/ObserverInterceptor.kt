/*
 * Posts an observer loading event on the default EventBus, then always forwards. It never stops
 * the chain, and returns null when there is no next interceptor.
 */
package app.welvono

import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import config.event.ObserverLoadingStateEvent
import org.greenrobot.eventbus.EventBus

class ObserverInterceptor: RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        EventBus.getDefault().post(ObserverLoadingStateEvent())
        return next()?.intercept(invokeInfo)
    }
}
