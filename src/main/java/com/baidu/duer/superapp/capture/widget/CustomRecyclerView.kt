package com.baidu.duer.superapp.capture.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView

class CustomRecyclerView : SuperRecyclerView {

    var dragging = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Becomes true only on ACTION_DOWN. ACTION_UP and ACTION_CANCEL reset it to false; other
        // actions, including moves, and a null event keep its current value.
        dragging = when (e?.action) {
            MotionEvent.ACTION_DOWN -> true
            MotionEvent.ACTION_UP -> false
            MotionEvent.ACTION_CANCEL -> false
            else -> dragging
        }
        return super.onTouchEvent(e)
    }

}
