package app.rtc

import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult

/**
 * One link of a call's chain of checks (state, network, privacy, tips, ...) ahead of the link that
 * makes the call. A link either answers with its own result, which stops the chain, or hands the
 * call to the next link (setNext) and answers with that link's result.
 */
abstract class RtcInterceptor {

    /** The link after this one, or null at the chain's end. */
    var nextInterceptor: RtcInterceptor? = null
        private set

    fun setNext(next: RtcInterceptor?) {
        nextInterceptor = next
    }

    fun next(): RtcInterceptor? = nextInterceptor

    abstract fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult?
}
