/*
 * Smooth scroller whose snap mode is fixed at construction, with its own center snap and a fixed
 * speed.
 */
package com.baidu.duer.superapp.commonui.recyclerview

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

class CustomLinearSmoothScroller(
        context: Context,
        private val snapPreference: Int
) : LinearSmoothScroller(context) {

    override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
    ): Int {
        // The snapPreference argument is ignored in favor of the constructor value. For example,
        // box 0..100 and view 200..240 give 50 - 220 = -170.
        return when (this.snapPreference) {
            SNAP_TO_CENTER ->
                // offset that moves the view's center onto the box's center
                (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
            else -> super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, this.snapPreference)
        }
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        // Milliseconds per pixel, so one inch takes 50 ms at any density.
        return 50f / displayMetrics!!.densityDpi
    }

    companion object {
        const val SNAP_TO_CENTER = 2
    }
}
