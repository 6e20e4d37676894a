/*
 * Draws a circular download progress ring: a faint full circle as the track, with a white arc over
 * it whose sweep is currentProgress divided by totalProgress. onLayout caches the measured size
 * and center. Both drawing steps use these to fit the largest circle in the smaller dimension,
 * inset by the stroke width. Setting either progress value triggers a redraw.
 */
package com.baidu.duer.superapp.album.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class DownloadProgressView : View {

    private var totalProgress = 0F
    private var currentProgress = 0F
    private var viewWidth = 0
    private var viewHeight = 0
    private var centerX = 0
    private var centerY = 0
    private var label = ""
    private var strokeWidth = 8f

    private var basePaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * 画进度条背景
     */
    private fun drawTrack(canvas: Canvas?) {
        // For a 100 by 80 view with stroke 8, the radius is 40 and the center is (50, 40), giving
        // an oval from (18, 8) to (82, 72).
        val radius = if (viewWidth > viewHeight) viewHeight / 2f else viewWidth / 2f
        // Each draw copies basePaint, so the stroke settings made here do not change the shared
        // paint.
        val paint = Paint(basePaint)
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth
        paint.color = Color.parseColor("#33ffffff")

        canvas?.drawArc(
            RectF(
                centerX - radius + strokeWidth, centerY - radius + strokeWidth,
                centerX + radius - strokeWidth, centerY + radius - strokeWidth
            ),
            360f,
            360f,
            false,
            paint
        )
    }

    /**
     * 根据进度画已走过的路
     */
    private fun drawProgressArc(canvas: Canvas?) {
        val arcRadius = if (viewWidth > viewHeight) viewHeight / 2f else viewWidth / 2f
        val paint = Paint(basePaint)
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth
        paint.color = Color.parseColor("#ffffffff")
        // The arc starts at -90 degrees, which is the top of the circle. For example, 25 of 100
        // sweeps 90 degrees clockwise, ending at the three o'clock position.
        val sweepAngle = currentProgress / totalProgress * 360f

        canvas?.drawArc(
            RectF(
                centerX - arcRadius + strokeWidth, centerY - arcRadius + strokeWidth,
                centerX + arcRadius - strokeWidth, centerY + arcRadius - strokeWidth
            ),
            -90f,
            sweepAngle,
            false,
            paint
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawColor(Color.parseColor("#00000000"))
        drawTrack(canvas)
        drawProgressArc(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Until the first layout these values stay 0, so both arcs are drawn with zero radius.
        viewHeight = measuredHeight
        viewWidth = measuredWidth
        centerX = viewWidth / 2
        centerY = viewHeight / 2
    }

    fun setCurrentProgress(currentProgress: Float) {
        this.currentProgress = currentProgress
        invalidate()
    }

    fun setTotalProgress(totalProgress: Float) {
        this.totalProgress = totalProgress
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setStrokeWidth(strokeWidth: Float) {
        // This setter does not invalidate, so a new width takes effect at the next redraw, such as
        // the next progress update.
        this.strokeWidth = strokeWidth
    }

}
