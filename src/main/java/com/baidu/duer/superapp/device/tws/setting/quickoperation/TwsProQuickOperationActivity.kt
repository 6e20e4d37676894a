/*
 * Opens the quick-operation screen as a three-tab fragment and reports the page visit. onCreate
 * sets the layout first, because showQuickOperationFragment places the tab fragment into that
 * layout's container view.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment.HoldDownQuickOperationFragment
import com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment.QuickOperationMultiTabFragment
import com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment.SlipQuickQperationFragment
import com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment.TapQuickOperationFragment
import app.statistics2.StatisticsReporter

@Route(path = "/device/TwsProQuickOperationActivity")
class TwsProQuickOperationActivity : CommonTitleActivity() {

    private fun showQuickOperationFragment() : QuickOperationMultiTabFragment {
        val fragment = QuickOperationMultiTabFragment()
        val fragmentInfo = MultiTabFragmentInfo<ListInfo>()
        // Each tab pairs a fragment class with a ListInfo whose title is its label; the order of
        // the list is the tab order: Tap, HoldDown, Slip.
        val tapInfo = ListInfo().apply {
            title = "轻按"
        }
        fragmentInfo.list.add(MultiTabFragmentInfo.TabInfo<ListInfo>(TapQuickOperationFragment::class.java, tapInfo))
        val holdInfo = ListInfo().apply {
            title = "按住"
        }
        fragmentInfo.list.add(MultiTabFragmentInfo.TabInfo<ListInfo>(HoldDownQuickOperationFragment::class.java, holdInfo))
        val slipInfo = ListInfo().apply {
            title = "轻滑"
        }
        fragmentInfo.list.add(MultiTabFragmentInfo.TabInfo<ListInfo>(SlipQuickQperationFragment::class.java, slipInfo))
        // Position 1 in the list holds the HoldDown tab, so that tab is preselected if positions
        // count from zero.
        fragmentInfo.index = 1
        val bundle = Bundle()
        // The whole tab setup goes to the fragment as one serializable argument under "info".
        bundle.putSerializable("info", fragmentInfo)
        fragment.arguments = bundle
        // Uses commit, not commitAllowingStateLoss, so it must run while the activity can still
        // save state, as it does from onCreate.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_quick_operation)
        showQuickOperationFragment()
        // Reported on every creation, including when the activity is recreated.
        StatisticsReporter.reportQuickOperationPageEntered()
    }

    override fun getTitleName() = getString(R.string.device_quick_operation)
}
