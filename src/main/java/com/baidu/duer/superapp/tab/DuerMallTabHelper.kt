package com.baidu.duer.superapp.tab

import android.view.ViewGroup
import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * The mall tab's side work, as MallTabHelper does it for the community tab: the stay-duration event of the tab,
 * under the mall tab's statistics id.
 */
class DuerMallTabHelper(
    private val fragment: SuperMallFragment, private val rootView: ViewGroup
) {

    fun onShow() {
    }

    fun onDestroyView() {
    }

    fun startStayTiming() {
        StatisticsUtil.beginEvent(MALL_TAB_ID, MALL_TAB_STAY)
    }

    fun stopStayTiming() {
        StatisticsUtil.endEvent(MALL_TAB_ID, MALL_TAB_STAY)
    }

    companion object {
        const val MALL_TAB_ID = "a0000000076"
        const val MALL_TAB_STAY = "商城tab停留时长"
    }
}
