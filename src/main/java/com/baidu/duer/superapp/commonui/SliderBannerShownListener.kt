/*
 * Adds to the banner-shown reporting by driving a CommonSlideView indicator from scroll progress.
 */
package com.baidu.duer.superapp.commonui

class SliderBannerShownListener(onShown: (Int) -> Unit) : BannerShownListener(onShown) {
    var slideView: CommonSlideView? = null
    var pageCount = 0
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        "onPageScrolled() called with: position = $position, positionOffset = $positionOffset, positionOffsetPixels = $positionOffsetPixels"
        slideView?.let {
            // pageCount must be above zero whenever slideView is set, or this Int modulo throws.
            val pagePosition = position % pageCount
            // A position that wraps to page 0 after the first cycle pins the slide at full
            // progress. For example, pageCount 3 and position 3 give 1f.
            if (pagePosition == 0 && position >= pageCount) {
                it.updateSlide(it.currentSlideRailWidth, 1f)
            } else {
                val slideProgress = (pagePosition + positionOffset) * it.currentSlideWidth
                it.updateSlide(it.currentSlideRailWidth, (slideProgress / it.currentSlideRailWidth))
            }
        }
    }
}
