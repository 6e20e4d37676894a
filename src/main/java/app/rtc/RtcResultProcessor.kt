package app.rtc

import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult

/** Acts on the result of a call made through a chain of RtcInterceptor links (RtcInvokeResult's codes). */
interface RtcResultProcessor {
    fun processResult(result: RtcInvokeResult)
}
