/*
 * Centers a left compound drawable together with the text by shifting the whole canvas before the
 * normal TextView drawing.
 */
package com.baidu.duer.superapp.commonui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class DrawableCenterTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        val drawables = compoundDrawables
        // 绘制的drawable对象
        val drawable = drawables[0]
        if (drawable != null) {
            // 使用TextView的paint对象去measureText
            val textWidth = paint.measureText(text.toString())
            val drawablePadding = compoundDrawablePadding
            val drawableWidth = drawable.intrinsicWidth
            val bodyWidth = textWidth + drawableWidth.toFloat() + drawablePadding
            // Shifts by half the free width. For example, width 300, text 100, drawable 24 and
            // padding 8 give a body of 132 and a shift of 84.
            canvas?.translate((width - bodyWidth) / 2, 0f)
        }
        super.onDraw(canvas)
    }
}
