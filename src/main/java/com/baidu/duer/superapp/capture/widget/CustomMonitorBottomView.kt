/*
 * Draws a #E4E4E6 bar 5 dp wide down the left edge for a fixed 420 dp, whatever the view's real
 * height, and closes it with a filled half-circle.
 */
package com.baidu.duer.superapp.capture.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import util.DensityUtils

class CustomMonitorBottomView : View {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) {
            return
        }
        val paint = Paint()
        val height = DensityUtils.dpToPx(context, 420f).toFloat()
        paint.color = Color.parseColor("#E4E4E6")
        val halfRadius = DensityUtils.dpToPx(context, 5f).toFloat()
        // The bar stops at the arc's centre line, so the lower half-circle from 0° to 180° joins
        // it; at 2× density the bar spans 0–835 px and the arc box 830–840 px.
        canvas.drawRect(RectF(0f, 0f, halfRadius, height - halfRadius / 2), paint);
        canvas.drawArc(RectF(0f, height - halfRadius, halfRadius, height), 0f, 180f, false, paint);
    }

}
