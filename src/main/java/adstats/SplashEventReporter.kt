package adstats

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * Splash-ad statistics: sends a splash event code (1203 ad chosen, 1207 config time-out, ...) with the splash id and
 * scene as a URI event.
 */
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
