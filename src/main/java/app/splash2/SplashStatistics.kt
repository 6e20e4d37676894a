/*
 * Reports splash-page statistic events through StatisticsUtil. A shared flag makes sure that, once
 * the splash show event is tracked, later main-show and splash-to-home events are dropped.
 */
package app.splash2

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * 启动页的统计上报
 */
object SplashStatistics {

    /**
     * Set only in trackUrl and never reset within this object.
     */
    @JvmField
    var splashShown = false

    /**
     * 上报统计事件的方法
     */
    fun trackUrl(url: String) {

        // The flag is set before the report below, so the show event itself is still reported.
        if ("evnonex://app_splash/SpeedSplashShow" == url) {
            splashShown = true
        }

        /**
         * 已展示过启动页时，不再上报主页展示和启动页到首页的事件
         */
        if ("evnonex://app_splash/SpeedMainShow" == url && splashShown) {
            return
        }

        if ("evnonex://app_splash/SpeedSplashHome" == url && splashShown) {
            return
        }

        StatisticsUtil.reportEvent(url, null, false)
    }

    /**
     * Calls prepareEvent for the four splash URLs that trackUrl handles.
     */
    fun trackSplashEvents() {
        StatisticsUtil.prepareEvent("evnonex://app_splash/SpeedSplashStart")
        StatisticsUtil.prepareEvent("evnonex://app_splash/SpeedSplashShow")
        StatisticsUtil.prepareEvent("evnonex://app_splash/SpeedMainShow")
        StatisticsUtil.prepareEvent("evnonex://app_splash/SpeedSplashHome")
    }

}
