/*
 * Times how long the tab stays visible by beginning and ending one statistics event under a shared
 * ID, so each start call should be followed by a stop; the show and destroy hooks do nothing.
 */
package com.baidu.duer.superapp.tab

import android.view.ViewGroup
import com.baidu.duer.superapp.core.statistics.StatisticsUtil

class MallTabHelper(
    mFragment: DevicesCustomFragment, mRootView: ViewGroup
) {

    private val fragment: DevicesCustomFragment

    init {
        this.fragment = mFragment;
    }


    fun onShow() {
    }

    fun onDestroyView() {
    }

    fun stopStayTiming() {
        StatisticsUtil.endEvent(
            "a0000000248", "新社区tab停留时长")
    }

    fun startStayTiming() {
        StatisticsUtil.beginEvent("a0000000248", "新社区tab停留时长")
    }
}
