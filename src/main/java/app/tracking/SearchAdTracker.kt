/*
 * Logs search-page ad events to a single event URL, marked AD_SHOW or AD_CLICK in ext0.
 */
package app.tracking

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * 搜索页广告位埋点
 */
class SearchAdTracker {
    companion object {
        private val SEARCH_AD_URL = "evnonex://app_advertisement/SearchAdvertisement"

        /**
         * index is passed through unchanged as ext1, so callers choose how the position is
         * formatted.
         */
        fun reportAdClick(index: String) {
            val pageData = HashMap<String, String>().apply {
                put("XCategory", "搜索页面广告位")
                put("ext0", "AD_CLICK")
                put("ext1", index)
            }
            // Both reports call logEventWithFlag with the same false flag, so show and click
            // events are logged the same way.
            StatisticsUtil.logEventWithFlag(SEARCH_AD_URL, null, pageData, false)
        }

        fun reportAdShow() {
            val pageData = HashMap<String, String>().apply {
                put("XCategory", "搜索页面广告位")
                put("ext0", "AD_SHOW")
            }
            StatisticsUtil.logEventWithFlag(SEARCH_AD_URL, null, pageData, false)
        }
    }
}
