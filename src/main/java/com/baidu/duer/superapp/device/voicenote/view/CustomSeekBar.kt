/*
 * Limits how a press can move the seek bar: when thumb touch is enabled, a down event away from
 * the thumb is refused, so the bar cannot jump to a tapped position. Otherwise every event goes to
 * the standard seek bar handling. The thumb's bounds are stored on each press for the hit test.
 */
package com.baidu.duer.superapp.device.voicenote.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatSeekBar

class CustomSeekBar(context: Context, attrs: AttributeSet) : AppCompatSeekBar(context, attrs) {
    //seekBar中thumb矩形区域，点击区域判断使用
    private var mRect: Rect? = Rect()
    //thumb可拖动开关
    private var thumbTouchEnabled: Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mRect = thumb.bounds
                if (thumbTouchEnabled) {
                    // Either way super is skipped for this down event. Returning false refuses the
                    // gesture, so Android sends no further events of it here. Returning true
                    // accepts it, and later move and up events reach super.
                    return isTouchOnThumb(x, y)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun isTouchOnThumb(x: Float, y: Float): Boolean {
        if (mRect == null) {
            return true
        }
        // Uses a hit box 80 px wide around the thumb's centre, at the thumb's full height.
        // Example: left 100 and right 140 give centre 120, so x from 80 up to 159 counts as a hit.
        val center = (mRect!!.left + mRect!!.right) / 2
        val thumbRect = Rect(center - 40, mRect!!.top, center + 40, mRect!!.bottom)
        return thumbRect.contains(x.toInt(), y.toInt())
    }

    @Suppress("unused")
    fun setThumbTouchEnabled(enable: Boolean) {
        thumbTouchEnabled = enable
    }
}
