/*
 * Extends RecyclerView to tell programmatic scrolls from user drags and to answer visibility
 * questions about items in a linear layout. smoothScrollToPositionWithSnap and
 * smoothScrollByInternal set the autoScrolling flag. The scroll listener added in every
 * constructor reads and clears that flag when scrolling goes idle, calling onAutoScrollComplete or
 * onUserScrollComplete. Dragging reports onScrollStart. The visibility helpers return 0 or false
 * unless the layout manager is a LinearLayoutManager.
 */
package com.baidu.duer.superapp.commonui.recyclerview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.Interpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import logging.Logger2

open class SuperRecyclerView : RecyclerView {

    /**
     * True from the start of a programmatic scroll until the next idle state, and decides which
     * completion callback runs.
     */
    private var autoScrolling = false

    var onScrollStartListener: OnScrollStartListener? = null
    var onScrollCompleteListener: OnScrollCompleteListener? = null

    constructor(context: Context) : super(context) {
        addOnScrollListener(scrollListener)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnScrollListener(scrollListener)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        addOnScrollListener(scrollListener)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                SCROLL_STATE_IDLE -> {
                    Logger2.withTag(TAG).log("onScrollStateChanged:: SCROLL_STATE_IDLE, mIsAutoScrolling=$autoScrolling")
                    // different callback
                    if (autoScrolling) {
                        onScrollCompleteListener?.onAutoScrollComplete(this@SuperRecyclerView)
                        // Cleared after notifying, so a later idle with no programmatic scroll
                        // counts as a user scroll.
                        autoScrolling = false
                    } else {
                        onScrollCompleteListener?.onUserScrollComplete(this@SuperRecyclerView)
                    }
                }
                SCROLL_STATE_DRAGGING -> {
                    onScrollStartListener?.onScrollStart(this@SuperRecyclerView)
                }
            }
        }
    }

    /**
     * Returns the share of the item's length along the scroll axis that lies inside this view's
     * on-screen rectangle. It is measured from whichever list edge the item meets, and capped at
     * 1.
     */
    fun getVisibleFraction(position: Int): Float {
        if (layoutManager !is LinearLayoutManager) return 0f
        val manager = layoutManager as LinearLayoutManager
        val first = manager.findFirstVisibleItemPosition()
        val end = manager.findLastVisibleItemPosition()
        // not visible
        if (!(first <= position && position <= end)) {
            return 0f
        }
        val rect = Rect()
        getGlobalVisibleRect(rect)
        val targetView = manager.findViewByPosition(position) ?: return 0f
        val targetRect = Rect()
        targetView.getGlobalVisibleRect(targetRect)
        val fraction: Float
        when (manager.orientation) {
            HORIZONTAL -> {
                // If the item reaches the right edge, the visible part runs from its left to the
                // list's right. Otherwise it runs from the list's left to the item's right. For
                // example, list 0..1000 and item 900..1200 with width 300 give 100/300 ≈ 0.33.
                val itemVisibleRight = if (targetRect.right >= rect.right) rect.right - targetRect.left else targetRect.right - rect.left
                fraction = 1f * itemVisibleRight / targetView.width
            }
            VERTICAL -> {
                // The same rule along the vertical axis, using bottom and top edges.
                val itemVisibleTop = if (targetRect.bottom >= rect.bottom) rect.bottom - targetRect.top else targetRect.bottom - rect.top
                fraction = 1f * itemVisibleTop / targetView.height
            }
            else -> fraction = 0f
        }
        // An item wholly inside the list measures from the list's start. For example, item
        // 200..500 in list 0..1000 gives 500/300, so the cap is needed.
        return if (fraction > 1f) 1f else fraction
    }

    override fun smoothScrollToPosition(position: Int) {
        // Plain smooth scrolls go through the custom scroller snapping to start, so they also
        // count as automatic.
        smoothScrollToPositionWithSnap(position, LinearSmoothScroller.SNAP_TO_START)
    }

    fun smoothScrollToPositionWithSnap(position: Int, snapPreference: Int) {
        if (position != NO_POSITION) {
            try {
                // Set before starting, so the idle that ends this scroll reports
                // onAutoScrollComplete.
                autoScrolling = true
                val scroller = CustomLinearSmoothScroller(context, snapPreference)
                scroller.targetPosition = position
                layoutManager?.startSmoothScroll(scroller)
            } catch (e: Exception) {
                // Any exception from creating or starting the scroller is logged and not rethrown.
                Logger2.withTag(TAG).logError(e, "smoothScrollToPosition:: position illegal")
            }
        }
    }

    fun isPositionVisible(position: Int): Boolean {
        if (layoutManager !is LinearLayoutManager) return false
        val manager = layoutManager as LinearLayoutManager
        val first = manager.findFirstVisibleItemPosition()
        val end = manager.findLastVisibleItemPosition()
        // Partially shown items count as visible.
        return first <= position && position <= end
    }

    fun isPositionCompletelyVisible(position: Int): Boolean {
        if (layoutManager !is LinearLayoutManager) return false
        val manager = layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
        // Both bounds come from the completely-visible search, so partly clipped items at either
        // end are excluded.
        return firstCompletelyVisibleItemPosition <= position && position <= lastCompletelyVisibleItemPosition
    }


    override fun smoothScrollBy(dx: Int, dy: Int, interpolator: Interpolator?, duration: Int) {
        // smoothScrollBy is always marked automatic. Use smoothScrollByInternal with false so the
        // end is reported as a user scroll.
        smoothScrollByInternal(dx, dy, interpolator, duration, true)
    }

    fun smoothScrollByInternal(dx: Int, dy: Int, interpolator: Interpolator?, duration: Int, isAutoSmoothScroll: Boolean) {
        autoScrolling = isAutoSmoothScroll
        super.smoothScrollBy(dx, dy, interpolator, duration)
    }

    interface OnScrollStartListener {
        fun onScrollStart(recyclerView: SuperRecyclerView)
    }

    interface OnScrollCompleteListener {
        fun onAutoScrollComplete(recyclerView: SuperRecyclerView)

        fun onUserScrollComplete(recyclerView: SuperRecyclerView)
    }

    companion object {
        private const val TAG = "SuperRecyclerView"
    }
}
