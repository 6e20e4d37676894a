/* Stand-in for the app's splash-ad statistics (package adstats, missing from the first commit): sends the splash
 * event codes (1203 ad chosen, 1207 config time-out, ...) as a URI event. */
package adstats

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

object SplashEventReporter {
    const val EVENT_URL = "evnonex://app_splash/SplashEvent"

    fun reportSplashEvent(event: String, splashId: String?, scene: String?) {
        val map = HashMap<String, Any?>()
        map["event"] = event
        map["splashId"] = splashId
        map["scene"] = scene
        StatisticsUtil.onUriEvent(EVENT_URL, map)
    }
}
