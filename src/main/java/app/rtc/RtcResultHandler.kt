package app.rtc

import app.util5.SystemUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.rtc.R
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import logging.Logger2

/**
 * The usual handling of a call's result: a made call goes to RtcInvokeSuccessHandler, no network and an RTC side
 * that is not signed in or connected show their toasts, other codes (the chain's own) are only logged.
 */
class RtcResultHandler : RtcResultProcessor {
    override fun processResult(result: RtcInvokeResult) {
        Logger2.tag("rtc_module").info("RtcResultHandler processResult -> $result")
        when (result.code) {
            RtcInvokeResult.RESULT_SUCCESS -> RtcInvokeSuccessHandler().handle(result)
            RtcInvokeResult.RESULT_ERROR_NETWORK_CONNECT ->
                SystemUtils.showShortToast(BaseApplication.appContext, R.string.rtc_invoke_error_network)
            RtcInvokeResult.RESULT_ERROR_CODE_RTC_STATE ->
                SystemUtils.showShortToast(BaseApplication.appContext, R.string.rtc_invoke_error_rtc_not_ready)
            else -> Unit
        }
    }
}
