package app.rtc

import app.util5.SystemUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import com.obvovik.open.call.RtcReason
import logging.Logger2

/**
 * A call that went through the chain (code -1): the engine's make-call answer decides; a refused call shows its
 * reason, an accepted one goes on through the meeting's state (which opens the call screen).
 */
class RtcInvokeSuccessHandler {
    fun handle(result: RtcInvokeResult) {
        val makeCallResult = result.result
        Logger2.tag("rtc_module").info("RtcInvokeSuccessHandler handle -> $makeCallResult")
        if (makeCallResult != null && !makeCallResult.success && makeCallResult.reason != null) {
            SystemUtils.showShortToast(BaseApplication.appContext, RtcReason.getStringRes(makeCallResult.reason))
        }
    }
}
