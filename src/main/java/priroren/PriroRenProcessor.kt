/*
 * Applies the make-call result to PriroRenCore. Every branch stores the result's call index, or 0
 * when the result carries none, which the core treats as no call. Only code -1, which
 * WelvoNoInterceptor returns for a made call, also hands the result to RtcResultHandler. Codes 1,
 * 2, 1004 and 1005 only add a log line.
 */
package priroren

import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import logging.Logger2
import app.rtc.RtcResultHandler
import app.rtc.RtcResultProcessor

class PriroRenProcessor : RtcResultProcessor {
    /**
     * Stores the call index of the result; code -1 means the call was made
     */
    override fun processResult(result: RtcInvokeResult) {
        Logger2.tag("rtc_module").info("PriroRenProcessor processResult -> result:${result}")

        when (result.code) {
            -1 -> {
                Logger2.tag("rtc_module").info("PriroRenTest invoke success")
                PriroRenCore.setCallIndex(result.result?.callIndex ?: 0)
                RtcResultHandler().processResult(result)
            }

            1 -> {
                PriroRenCore.setCallIndex(result.result?.callIndex ?: 0)
                Logger2.tag("rtc_module").info("PriroRenTest Error：NETWORK_CONNECT error")
            }

            2 -> {
                PriroRenCore.setCallIndex(result.result?.callIndex ?: 0)
                Logger2.tag("rtc_module").info("PriroRenTest Error：RTC_STATE error")
            }

            1004 -> {
                PriroRenCore.setCallIndex(result.result?.callIndex ?: 0)
                Logger2.tag("rtc_module").info("PriroRenTest Error：SPEAKER_IS_TALKING error")
            }

            1005 -> {
                PriroRenCore.setCallIndex(result.result?.callIndex ?: 0)
                Logger2.tag("rtc_module").info("PriroRenTest Error：SPEAKER_DISABLED_MICROPHONE error")
            }

            else -> {
                // Unlisted codes store the index without logging.
                PriroRenCore.setCallIndex(result.result?.callIndex ?: 0)
            }
        }
    }
}
