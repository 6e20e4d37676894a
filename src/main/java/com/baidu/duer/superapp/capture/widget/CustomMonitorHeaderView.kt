/*
 * Draws a #E4E4E6 strip 5 dp wide and 22 dp tall at the left edge with a rounded top, the same
 * colour and width as CustomMonitorBottomView's bar.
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

class CustomMonitorHeaderView : View {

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
        paint.color = Color.parseColor("#E4E4E6")
        val halfRadius = DensityUtils.dpToPx(context, 5f).toFloat()
        val height = DensityUtils.dpToPx(context, 22f).toFloat()
        // A 360° sweep draws the whole 5 dp circle, and the rectangle starting at the circle's
        // centre covers its lower half in the same colour, so only the round top shows.
        canvas.drawArc(RectF(0f, 0f, halfRadius, halfRadius), 180f, 360f, false, paint);
        canvas.drawRect(RectF(0f, halfRadius / 2, halfRadius, height), paint);
    }

}
