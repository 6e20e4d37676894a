/*
 * Turns ViewPager page-change callbacks into one onShown(page) callback. After construction or
 * reset, the first onPageScrolled reports its position once. After that, onPageSelected reports a
 * page only when it differs from the last selected one.
 */
package com.baidu.duer.superapp.commonui

import androidx.viewpager.widget.ViewPager

/**
 * Reports a banner page as shown on the first scroll and whenever a different page gets selected.
 */
open class BannerShownListener(val onShown: (Int) -> Unit) : ViewPager.OnPageChangeListener {

    var selectedPage: Int = -1
    var hasScrolled: Boolean = false

    fun reset() {
        selectedPage = -1
        hasScrolled = false
    }

    fun notifyCurrentPage() {
        // -1 means no page has been selected since construction or reset.
        if (selectedPage != -1) {
            onShown.invoke(selectedPage)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!hasScrolled) {
            onShown.invoke(position)
            hasScrolled = true
        }
    }

    override fun onPageSelected(position: Int) {
        if (position != selectedPage) {
            onShown.invoke(position)
        }
        selectedPage = position
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
