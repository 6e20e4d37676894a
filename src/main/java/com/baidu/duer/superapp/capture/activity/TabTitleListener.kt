/*
 * Keeps tab titles in CaptureListActivity's indicator in step with the selection. The selected
 * title becomes bold and a deselected one returns to normal. On selection, the index is stored on
 * the activity, then read back to choose the floating-ad refresh flag. The flag is true for the
 * first tab and false for all others.
 */
package com.baidu.duer.superapp.capture.activity

import android.graphics.Typeface
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabTitleListener(private val view: TextView, private val activity: CaptureListActivity) : CommonPagerTitleView.OnPagerTitleChangeListener {

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onDeselected(index: Int, totalCount: Int) {
        view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        CaptureListActivity.setCurrentTab(activity, index)
        // The check reads back the value just stored, so index 0 refreshes with true.
        if (CaptureListActivity.getCurrentTab(activity) == 0) {
            CaptureListActivity.refreshFloatingAd(activity, true)
        } else {
            CaptureListActivity.refreshFloatingAd(activity, false)
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }
}
