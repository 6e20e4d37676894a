/*
 * Handles the result of a video call chain: CODE_CIRCLE_INVALID logs an error code and runs the
 * circle error handling, and every other code goes to a fresh RtcResultHandler.
 */
package app.welvono

import app.rtc.RtcResultHandler
import app.rtc.RtcResultProcessor
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import logging.Logger2
import analytics.Analytics
import app.welvono.TAG as HOME_SEE_TAG

class PushToVideoProcessor: RtcResultProcessor {
    override fun processResult(result: RtcInvokeResult) {
        Logger2.withTag(HOME_SEE_TAG).info("PushToVideoProcessor processResult -> result:$result")
        if (result.code == CODE_CIRCLE_INVALID) {
            Logger2.withTag(HOME_SEE_TAG).info("WelvoNoTest Error：circleId is 0 or callUrl is Empty")
            Analytics.logErrorCode(4102)
            processCircleError()
        } else {
            RtcResultHandler().processResult(result)
        }
    }
}
