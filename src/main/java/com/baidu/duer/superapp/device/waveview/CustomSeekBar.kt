/*
 * A seek bar that, when click interception is on, only takes a touch that starts on the thumb, so
 * tapping elsewhere on the track does not move the progress. The thumb's bounds are captured on
 * each ACTION_DOWN before the hit test; all other events go to the normal seek bar handling.
 */
package com.baidu.duer.superapp.device.waveview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class CustomSeekBar(context: Context, attrs: AttributeSet) : AppCompatSeekBar(context, attrs) {
    private var interceptClick = false
    private var thumbBounds = Rect()

    private fun isTouchOnThumb(x: Float, y: Float): Boolean {
        val center = (thumbBounds.left + thumbBounds.right) / 2
        // The hit box spans 40 pixels either side of the thumb's horizontal centre and the thumb's
        // full height; e.g. centre 100 accepts x from 60 to 139, because Rect.contains excludes
        // the right edge.
        val frame = Rect(center - 40, thumbBounds.top, center + 40, thumbBounds.bottom)
        return frame.contains(x.toInt(), y.toInt())
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y

        if (ev.action == MotionEvent.ACTION_DOWN) {
            thumbBounds = thumb.bounds
            if (interceptClick) {
                // Returning false for a down event that misses the thumb declines the whole
                // gesture, so later moves and the up event are not handled here and the progress
                // stays put.
                return isTouchOnThumb(x, y)
            }
        }
        return super.onTouchEvent(ev)
    }

    fun setInterceptClick(interceptClick: Boolean) {
        this.interceptClick = interceptClick
    }
}
