/*
 * Turns the app bar's scroll offset into three states, expanded, collapsed and in between, for a
 * single registered listener. Both constructors register the offset callback, so every offset
 * change goes through handleOffsetChanged. That method forwards the raw offset each time, but
 * reports a state only when it differs from the stored one.
 */
package com.baidu.duer.superapp.audio.view

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

class PlayerAppBarLayout : AppBarLayout {
    /**
     * Callbacks are made from inside the offset listener, so they arrive on every scroll step.
     */
    interface AppBarLayoutStateListener {
        fun onOffset(offset: Int)
        fun onStateChanged(state: State)
    }

    /**
     * Starts as null, so the first offset callback always counts as a state change.
     */
    var state: State? = null
        private set
    /**
     * Only one listener is held; setting another one replaces it, and passing null stops all
     * callbacks.
     */
    private var stateListener: AppBarLayoutStateListener? = null

    constructor(context: Context?) : super(context!!) {
        initOffsetListener()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initOffsetListener()
    }

    fun onInitialize() {}
    private fun initOffsetListener() {
        addOnOffsetChangedListener(OnOffsetChangedListener { layout, i ->
            handleOffsetChanged(
                layout,
                i
            )
        })
    }

    fun setAppBarLayoutStateListener(appBarLayoutStateListener: AppBarLayoutStateListener?) {
        stateListener = appBarLayoutStateListener
    }

    /**
     * The offset is zero when fully expanded and grows negative while scrolling, so abs is taken
     * before comparing with the scroll range.
     */
    private fun handleOffsetChanged(layout: AppBarLayout, i: Int) {
        if (stateListener != null) {
            stateListener?.onOffset(i)
        }
        val newState: State
        if (i == 0) {
            newState = State.STATE_EXPAND
            if (state !== newState) {
                if (stateListener != null) {
                    stateListener?.onStateChanged(newState)
                }
            }
        } else if (abs(i) >= layout.totalScrollRange) {
            // For example, with totalScrollRange 300, offsets -300 and below count as collapsed,
            // while -1 to -299 count as idle.
            newState = State.STATE_COLLAPSED
            if (state !== newState) {
                if (stateListener != null) {
                    stateListener?.onStateChanged(newState)
                }
            }
        } else {
            newState = State.STATE_IDLE
            if (state !== newState) {
                if (stateListener != null) {
                    stateListener?.onStateChanged(newState)
                }
            }
        }
        // Stored after notifying, so the comparisons above see the previous state.
        state = newState
    }

    enum class State {
        STATE_IDLE,
        STATE_EXPAND,
        STATE_COLLAPSED
    }
}
