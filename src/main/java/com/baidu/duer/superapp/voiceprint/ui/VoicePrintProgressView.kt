package com.baidu.duer.superapp.voiceprint.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.baidu.duer.superapp.voiceprint.R

/**
 * The ring that shows how far a voice print is recorded (0..100 %): a faint full circle with the recorded part
 * drawn over it from the top, clockwise. animateToPercent moves it there one percent a step.
 */
class VoicePrintProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokeWidth = resources.getDimension(R.dimen.facevoiceprint_progress_stroke_height)
    private val defaultSize = resources.getDimensionPixelSize(R.dimen.facevoiceprint_progress_width_height)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@VoicePrintProgressView.strokeWidth
        color = Color.argb(0x33, 0, 0, 0)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@VoicePrintProgressView.strokeWidth
        color = Color.parseColor("#2F7BFF")
    }
    private val arcBounds = RectF()
    private var percent = 0f
    private var targetPercent = 0f
    private var stepDelayMs = 0L

    private val stepRunnable = object : Runnable {
        override fun run() {
            percent = if (targetPercent > percent) minOf(percent + 1f, targetPercent) else maxOf(percent - 1f, targetPercent)
            invalidate()
            if (percent != targetPercent) postDelayed(this, stepDelayMs)
        }
    }

    fun setPercent(percent: Float) {
        removeCallbacks(stepRunnable)
        this.percent = percent.coerceIn(0f, 100f)
        targetPercent = this.percent
        invalidate()
    }

    /** Moves to percent one percent every stepDelayMs milliseconds. */
    fun animateToPercent(percent: Float, stepDelayMs: Int) {
        removeCallbacks(stepRunnable)
        targetPercent = percent.coerceIn(0f, 100f)
        this.stepDelayMs = stepDelayMs.toLong()
        post(stepRunnable)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        arcBounds.set(half, half, width - half, height - half)
        canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint)
        canvas.drawArc(arcBounds, -90f, 360f * percent / 100f, false, progressPaint)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(stepRunnable)
        super.onDetachedFromWindow()
    }
}
