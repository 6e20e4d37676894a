/*
 * Blocks touch input while the mode field is IMMERSION: the layout then intercepts every event
 * before its children see it and declines to handle them itself. In any other mode both methods
 * defer to RelativeLayout.
 */
package com.baidu.duer.superapp.audio.immsersion.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.baidu.duer.superapp.audio.immsersion.activity.ImmersionMusicBaseActivity

class ImmersionMusicRootView : RelativeLayout {
    /**
     * Read on every touch event, so switching it takes effect with the next gesture.
     */
    var mImmersionMode = ImmersionMusicBaseActivity.UIMode.NORMAL
    public fun reset() {

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 如果当前模式是沉浸模式,则拦截事件,并不响应
        if (mImmersionMode == ImmersionMusicBaseActivity.UIMode.IMMERSION) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false here means neither this view nor its children take the gesture, so the
        // events go back to the parent.
        if (mImmersionMode == ImmersionMusicBaseActivity.UIMode.IMMERSION) {
            return false
        }
        return super.onTouchEvent(event)
    }

}
