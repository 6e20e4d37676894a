/*
 * Sends analytics events to StatisticsUtil, either as a bare page url or with a parameter map that
 * holds the category under "XCategory" and the extras. Extras are put only when they are non-null.
 * The constants supply category values and a page route for callers to pass in. The three track
 * variants differ only in how many optional extras they accept.
 */
package analytics

import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import java.util.HashMap

object EventTracker {
    const val EMPTY = ""
    const val CARD_SHOW = "CARDSHOW"
    const val MORE_SHOW = "MORESHOW"
    const val QUAVOZA_SHOW = "KINGKONGSHOW"
    const val MORE = "MORE"
    const val APPOINTMENT = "APPOINTMENT"
    const val VIEW_DETAILS_CARD = "VIEWDETAILSCARD"
    const val VIEW_DETAILS_BUTTON = "VIEWDETAILSBUTTON"
    const val ENTER_LIVE = "ENTERLIVE"
    const val DATA_SHOW = "DATASHOW"
    const val CARD = "CARD"
    const val LIVE_LIST = "LIVELIST"

    const val LIVE_COURSE_URL = "evnonex://appserver/app_mirror/LiveCourse"

    /**
     * @param url 埋点数据的页面
     * @param xCategory 日志的撰写业务字段
     */
    fun trackEvent(url: String, xCategory: String, ext0: String?) {
        // A fresh map is built on each call and passed to onEventWithParams with a null second
        // argument.
        HashMap<String, String>().apply {
            put("XCategory", xCategory)
            // A null extra is skipped rather than stored, so the map may hold only the category.
            ext0?.let {
                put("", it)
            }
        }.also {
            StatisticsUtil.onEventWithParams(url, null, it)
        }
    }

    fun trackEventWithTwoExtras(
        url: String, xCategory: String, ext0: String?, ext1: String?
    ) {
        HashMap<String, String>().apply {
            put("XCategory", xCategory)
            ext0?.let {
                put("", it)
            }
            ext1?.let {
                put("", it)
            }
        }.also {
            StatisticsUtil.onEventWithParams(url, null, it)
        }
    }

    fun trackEventWithThreeExtras(
        url: String, xCategory: String, ext0: String?, ext1: String?, ext2: String?
    ) {
        HashMap<String, String>().apply {
            put("XCategory", xCategory)
            ext0?.let {
                put("", it)
            }
            ext1?.let {
                put("", it)
            }
            ext2?.let {
                put("", it)
            }
        }.also {
            StatisticsUtil.onEventWithParams(url, null, it)
        }
    }

    /**
     * Sends the url without any parameter map.
     */
    fun onEvent(url: String) {
        StatisticsUtil.onEvent(url)
    }
}
