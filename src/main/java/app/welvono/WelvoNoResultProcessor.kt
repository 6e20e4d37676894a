/*
 * Turns the code from a finished interceptor chain into logs, analytics and, for manual
 * invocations, user feedback. Codes -1, 1001, 1002 and 1003 are the ones this package's
 * interceptors return, and 1 and 2 are handled as well. Any other code is silently ignored.
 */
package app.welvono

import app.analytics.Analytics
import logging.Logger2
import app.rtc.RtcInvokeSuccessHandler
import app.rtc.RtcResultProcessor
import app.util5.SystemUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.rtc.R
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult

/**
 * isManual gates every user-facing reaction. isManager and hasAdminAuth are read only for code
 * 1002, where showAuthTip uses them to pick the dialog.
 */
class WelvoNoResultProcessor(
    private val isManual: Boolean,
    private val isManager: Boolean,
    private val hasAdminAuth: Boolean
) : RtcResultProcessor {
    override fun processResult(result: RtcInvokeResult) {
        Logger2.tag(TAG).info(
            "WelvoNoProcessor processResult -> result:$result"
        )
        when (result.code) {
            // success
            -1 -> {
                Logger2.tag(TAG).info("WelvoNoTest invoke success")
                RtcInvokeSuccessHandler().handle(result)
            }

            // no circle or empty call url
            1001 -> {
                Logger2.tag(TAG).info(
                    "WelvoNoTest Error：circleId is 0 or callUrl is Empty"
                )
                if (isManual) {
                    processCircleError()
                }
                // Reported whether or not the invocation was manual.
                Analytics.report(4102)
            }

            // no privacy permission
            1002 -> {
                Logger2.tag(TAG).info(
                    "WelvoNoTest Error：has no privacy"
                )
                // The 4103 report comes before any dialog and does not depend on isManual.
                Analytics.report(4103)
                if (isManual) {
                    showAuthTip(isManager, hasAdminAuth)
                }
            }

            // network unavailable
            1 -> {
                Logger2.tag(TAG).info("WelvoNoTest Error：network error")
                Analytics.report(4101)
                if (isManual) {
                    SystemUtils.showShortToast(BaseApplication.appContext, R.string.rtc_invoke_error_network)
                }
            }

            // Code 2 is only reported: there is no log and no feedback, even when the invocation
            // is manual.
            2 -> {
                Analytics.report(4104)
            }

            // using tip
            1003 -> {
                Logger2.tag(TAG).info("WelvoNoTest Error：using tip")
            }
        }
    }
}
