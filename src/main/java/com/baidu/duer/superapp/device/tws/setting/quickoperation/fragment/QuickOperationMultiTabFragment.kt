/*
 * Supplies the tab strip for a multi-tab quick-operation page. createTabNavigator hides the
 * layout's divider and returns a CommonNavigator. Its adapter takes the tab count from mPageInfos,
 * draws a fixed-width underline indicator and builds one colour-transition title per page, caching
 * each title by index. Tapping a title moves mViewPager to that page with a smooth scroll.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment

import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import android.util.TypedValue
import android.view.View

import com.baidu.duer.superapp.core.fragment.MultiTabFragment
import com.baidu.duer.superapp.device.R

import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import util.DensityUtils

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class QuickOperationMultiTabFragment : MultiTabFragment() {


    override fun createTabNavigator(): IPagerNavigator {
        // Requires the layout from getLayoutResId to contain R.id.divider, because a null result
        // from findViewById would throw here.
        mRoot.findViewById<View>(R.id.divider).visibility = View.GONE
        val navigator = CommonNavigator(context)
        navigator.adapter =
            object : CommonNavigatorAdapter() {
                // Owned by this adapter instance, so a navigator from a later createTabNavigator
                // call starts with an empty cache.
                val titleViews =  SparseArray<SimplePagerTitleView>()
    
                override fun getIndicator(context: Context): IPagerIndicator =
                    LinePagerIndicator(
                        context
                    ).apply {
                        // MODE_EXACTLY draws the line at lineWidth instead of sizing it to the
                        // title.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineWidth =
                            context.resources.getDimension(com.baidu.duer.superapp.core.R.dimen.indicator_bottom_line_width)
                        lineHeight =
                            context.resources.getDimension(com.baidu.duer.superapp.core.R.dimen.indicator_bottom_line_height)
                        // An alpha of 00 makes the indicator line fully transparent.
                        setColors(Color.parseColor("#00333333"))
                    }
    
    
                // Title views are created once per index and reused afterwards
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return titleViews.get(index) ?: run {
                        // getOrNull turns an index past the end of the list into a null tabInfo,
                        // which leaves the title empty instead of throwing.
                        val tabInfo = mPageInfos.list.getOrNull(index)?.data
                        val titleView = ColorTransitionPagerTitleView(context).apply {
                            normalColor = Color.parseColor("#191D25")
                            selectedColor = Color.parseColor("#3C77FC")
                            text = tabInfo?.title ?: ""
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP,  16f)
                            // 75 dp is converted to pixels for the current screen density before
                            // it is set as the minimum width.
                            minWidth = DensityUtils.dp2px(context, 75f)
                            setOnClickListener {
                                onTabClick(index, it)
                            }
                        }
                        titleViews.put(index, titleView)
                        titleView
                    }
            
                }
    
    
                fun onTabClick(index: Int, v: View) {
                    // Clicking the tab already shown does nothing, and any other index scrolls the
                    // pager there with animation.
                    if (mViewPager.currentItem != index) {
                        mViewPager.setCurrentItem(index, true)
                    }
                }
    
                override fun getCount() = mPageInfos.list.size
                
            }
        return navigator
    }

    override fun getLayoutResId(): Int {
        return R.layout.device_multi_tab_list_container_layout
    }
    
}
