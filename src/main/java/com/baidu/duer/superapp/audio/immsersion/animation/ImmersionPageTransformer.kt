/*
 * Scales and fades ViewPager pages by their offset from the centre, so neighbouring pages look
 * slightly smaller and dimmer. Pages more than one page away are only hidden through alpha.
 */
package com.baidu.duer.superapp.audio.immsersion.animation

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast

class ImmersionPageTransformer : ViewPager.PageTransformer {
    companion object {
        const val MIN_SCALE_X = 0.93f
        const val MIN_SCALE_Y = 0.93f
        const val BASE_ALPHA = 0.8f // 整体透明度
    }

    /**
     * .      . 左侧       中心      右侧
     * .                        -1   0    +1
     */
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height
        if (position < -1) { // [-Infinity,-1)
            view.alpha = 0f
        } else if (position <= 1) { //  -1 0 1
            // Scale falls linearly from 1 but stops at 0.93 once |position| reaches 0.07. For
            // example, 0.5 gives max(0.93, 0.5) = 0.93.
            val scaleFactorX = MIN_SCALE_X.coerceAtLeast(1 - abs(position))
            val scaleFactorY = MIN_SCALE_Y.coerceAtLeast(1 - abs(position))
            val horzMargin = pageWidth * (1 - scaleFactorX) / 2
            val vertMargin = pageHeight * (1 - scaleFactorY) / 2
            if (position < 0) {
                // Shifts the shrunken page toward the centre. With 1000×1600 px at scale 0.93:
                // horzMargin 35, vertMargin 56, shift 35 − 28 = 7 px.
                view.translationX = horzMargin - vertMargin / 2
            } else {
                view.translationX = -horzMargin + vertMargin / 2
            }
            view.scaleX = scaleFactorY
            view.scaleY = scaleFactorX
            // Maps scale 0.93–1 onto alpha 0.8–1. At position 0.035, scale is 0.965 and alpha is
            // 0.9.
            view.alpha = BASE_ALPHA + (scaleFactorX - MIN_SCALE_X) / (1 - MIN_SCALE_X) * (1 - BASE_ALPHA)
        } else {  //  (+1,+Infinity]
            view.alpha = 0f
        }
    }


}
