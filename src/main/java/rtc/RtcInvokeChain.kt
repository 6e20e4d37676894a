package rtc

import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult

/**
 * Head of a call's chain of RtcInterceptor links: it checks nothing itself, execute hands the call to
 * the first link (setNext) and answers with that link's result, or null when no link is set.
 */
class RtcInvokeChain : RtcInterceptor() {

    fun execute(invokeInfo: RtcInvokeInfo): RtcInvokeResult? = intercept(invokeInfo)

    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? = next()?.intercept(invokeInfo)
}
