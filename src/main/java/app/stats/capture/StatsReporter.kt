/*
 * Sends capture-page statistics events through StatisticsUtil, either as a bare event URL or with
 * a fixed category and one extra value.
 */
package app.stats.capture

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

object StatsReporter {
    const val CAPTURE_PAGE_URL = "evnonex://appserver/app_capture/CapturePageShown"
    const val ENTER_VIP_URL = "evnonex://appserver/app_capture/EnterVipPage"


    fun reportWithCategory(
        url: String,
        ext0: String
    ) {
        // The params map goes out empty. Only extras carry data, with XCategory fixed to the same
        // text on every call and ext0 taken from the caller.
        val paramsMap = HashMap<String, String?>()
        val extras = HashMap<String, String?>()
        extras["XCategory"] = "看护助手"
        extras["ext0"] = ext0
        StatisticsUtil.onEventWithExtras(
            url,
            paramsMap,
            extras
        )
    }

    fun reportPage(url: String) {
        StatisticsUtil.logEvent(url)
    }
}
