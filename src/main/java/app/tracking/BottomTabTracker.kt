/*
 * Logs that a bottom tab was displayed, under a fixed category and event URL.
 */
package app.tracking

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * 底部菜单嵌点
 */
class BottomTabTracker {

    companion object {
        const val DISPLAYED_URL = "evnonex://appserver/app_home/BottomTabDisplayed"

        /**
         * The tab title travels as ext0, so each displayed tab logs one event with its own title.
         */
        fun reportTabDisplayed(title: String) {
            val pageData = HashMap<String, String>().apply {
                put("XCategory", "APP底tab")
                put("ext0", title)
            }
            StatisticsUtil.logEvent(DISPLAYED_URL, null, pageData)
        }
    }
}
