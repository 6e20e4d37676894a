package com.baidu.duer.superapp.childmode.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A scroll view that tells its listener when it is scrolled down to the end of its content (once each
 * time the end is reached), as the habit list loads its next page there.
 */
class ScrollBottomScrollView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedScrollView(context, attrs, defStyleAttr) {

    private var onScrollToBottom: (() -> Unit)? = null
    private var atBottom = false

    fun setOnScrollViewScrollToBottom(listener: (() -> Unit)?) {
        onScrollToBottom = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val child = getChildAt(0) ?: return
        val reached = t + height >= child.measuredHeight
        if (reached && !atBottom) {
            onScrollToBottom?.invoke()
        }
        atBottom = reached
    }
}
