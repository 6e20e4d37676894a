/*
 * Click listener that forwards a click to onThrottledClick only if clickInterval milliseconds have
 * passed since the last forwarded click.
 */
package com.baidu.duer.superapp.device.base

import android.view.View

abstract class ThrottledClickListener(
        var clickInterval: Long = 500L
) : View.OnClickListener {

    var lastClickTime: Long = 0

    abstract fun onThrottledClick(v: View?)

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // With an interval of 500, clicks at 1000 and 1300 forward only the first.
        if (currentTime - lastClickTime >= clickInterval) {
            lastClickTime = currentTime
            onThrottledClick(v)
        }
    }
}
