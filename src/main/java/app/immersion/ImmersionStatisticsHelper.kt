/*
 * Sends immersion-player analytics events to StatisticsUtil, logging each call through Logger
 * first. The two click reporters send a string map of the fixed category plus the title as ext0
 * through onEventWithExtras. reportShow logs the bare show event, and reportPlayDuration sends
 * title and duration through onEventWithExtra without a category.
 */
package app.immersion

import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.statistics.StatisticsUtil

object ImmersionStatisticsHelper {
    const val TAG = "ImmersionStatisticsHelper"

    // 首页沉浸式卡片点击
    const val homeCardClickedEvent = "evnonex://appserver/dma/immersion/HomeCardClicked"

    // 沉浸式类型点击
    const val immersionTypeClickedEvent = "evnonex://appserver/dma/immersion/ImmersionTypeClicked"

    // 沉浸式页面访问
    const val showEvent = "evnonex://appserver/dma/immersion/Show"

    // 沉浸式播放时长
    const val immersionTimeEvent = "evnonex://appserver/dma/immersion/ImmersionTime"

    // 沉浸式播放器
    const val immersionPlayerCategory = "沉浸式播放器"

    /**
     * 首页卡片点击
     */
    fun homeCardClicked(title: String) {
        Logger.d(TAG, "ImmersionStatistics::::: homeCardClicked title = $title")
        val paramsMap: MutableMap<String, String> = HashMap()
        // Both click events carry this same category, so only the event URI and the title
        // distinguish them.
        paramsMap["XCategory"] = immersionPlayerCategory
        paramsMap["ext0"] = title
        StatisticsUtil.onEventWithExtras(homeCardClickedEvent, null, paramsMap)
    }

    /**
     * 沉浸式类型点击
     */
    fun reportTypeClicked(title: String) {
        Logger.d(TAG, "ImmersionStatistics::::: immersionTypeClicked title = $title")
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["XCategory"] = immersionPlayerCategory
        paramsMap["ext0"] = title
        StatisticsUtil.onEventWithExtras(immersionTypeClickedEvent, null, paramsMap)
    }

    /**
     * 沉浸式播放器展示
     */
    fun reportShow() {
        Logger.d(TAG, "ImmersionStatistics::::: immersionShow")
        // No parameters are attached; the event URI alone records the page visit.
        StatisticsUtil.logEvent(showEvent)
    }

    /**
     * 沉浸式播放时长
     */
    fun reportPlayDuration(title: String, duration: Long) {
        Logger.d(TAG, "ImmersionStatistics::::: immersionPlayDuration title = $title  duration=$duration")
        // The map is typed Any so the Long duration stays a number instead of text; its unit is
        // whatever the caller passes.
        val paramsMap: MutableMap<String, Any> = HashMap()
        paramsMap["immersionMusicTitle"] = title
        paramsMap["duration"] = duration
        StatisticsUtil.onEventWithExtra(immersionTimeEvent, paramsMap)
    }
}
