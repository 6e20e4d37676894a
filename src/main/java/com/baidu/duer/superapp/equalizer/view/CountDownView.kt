/*
 * Shows a circular countdown: a ring whose gradient arc grows clockwise from the top over five
 * seconds, while the centered text shows the seconds left. onMeasure sets the radius, the arc
 * bounds and the sweep gradient. On each frame, the animator's update listener sets sweepAngle and
 * the text and then invalidates. onDraw paints the full track circle and then the arc on top of
 * it. When the animator ends, countDownListener.onFinish is called. The ring geometry exists only
 * after onMeasure has run.
 */
package com.baidu.duer.superapp.equalizer.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView

class CountDownView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    private var trackColor: Int = Color.parseColor("#211D3F")
    private var gradientStartColor: Int = Color.RED
    private var gradientMiddleColor: Int = Color.RED
    private var gradientEndColor: Int = Color.BLUE

    /**
     * Ring thickness in pixels. It is used both for drawing and to inset the radius, so the stroke
     * stays inside the view.
     */
    private var strokeWidth = dpToPx(context, 6f)

    private val paint = Paint()

    /**
     * Animation length in milliseconds. It is applied once in init, so changing it later does not
     * reach the animator.
     */
    private var duration = 5000L

    private val arcRect = RectF()
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so -90 puts the start of the arc at 12
     * o'clock.
     */
    private val startAngle = -90f

    private var radius = 0f
    private var sweepAngle = 0f

    private var gradient: SweepGradient? = null

    /**
     * With one value, the animator runs from 0 to 360, the number of degrees the arc sweeps.
     */
    private val animator = ValueAnimator.ofFloat(360f)

    var countDownListener: CountDownListener? = null

    /**
     * Starts the sweep from the top; the listener's onFinish runs when it ends.
     */
    fun startCountDown() {
        // Unlike start(), this leaves visibility unchanged.
        animator.start()
    }

    init {
        gravity = Gravity.CENTER
        paint.isAntiAlias = true
        animator.duration = duration
        animator.interpolator = LinearInterpolator()

        // Each frame copies the animated angle into sweepAngle, refreshes the seconds text and
        // redraws.
        animator.addUpdateListener {
            sweepAngle = it.animatedValue as Float
            updateText(it)
            invalidate()
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The listener is read when the animation ends, so it may be set or replaced after
                // the countdown has started.
                countDownListener?.onFinish()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    fun dpToPx(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }

    fun drawProgress(canvas: Canvas) {
        // The shader from createGradient supplies the arc's colors, and the round cap rounds both
        // ends of the arc.
        paint.strokeWidth = strokeWidth
        paint.shader = gradient
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint)
    }

    fun drawTrack(canvas: Canvas) {
        // Draws a full circle in trackColor under the arc. The shader is cleared because
        // drawProgress leaves the gradient on the shared paint.
        paint.color = trackColor
        paint.strokeWidth = strokeWidth
        paint.shader = null
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(centerX, centerY, radius, paint)
    }

    fun createGradient(cx: Float, cy: Float) {
        val start = Color.parseColor("#F963BE")
        val mid = Color.parseColor("#6943EE")
        val end = start
        // A sweep gradient is measured from 3 o'clock clockwise: start color at 0°, mid at 150°
        // (5/12 of 360) and start again at 270°, which is 12 o'clock. The last color holds through
        // to 360°. So the arc, which begins at the top, is solid start color for its first 90° and
        // reaches the mid color 240° in. The seam at the top matches because end equals start.
        gradient = SweepGradient(
            cx,
            cy,
            intArrayOf(start, mid, end),
            floatArrayOf(0f, 5 / 12f, 0.75f)
        )
    }

    private val centerX: Float
        get() = (measuredWidth / 2).toFloat()

    private val centerY: Float
        get() = (measuredHeight / 2).toFloat()

    fun updateText(animation: ValueAnimator) {
        // Whole seconds left, rounded down, plus one. With 5000 ms, play time 0 gives 6, 1 to 1000
        // ms give 5, 1001 ms gives 4 and 5000 ms gives 1.
        val secondsLeft = ((animation.duration - animation.currentPlayTime) / 1000).toInt() + 1
        // Sets the text only when the number changes, so setText runs about once a second instead
        // of on every frame.
        if (text.isNullOrEmpty() || text != secondsLeft.toString()) {
            text = secondsLeft.toString()
        }
    }

    fun start() {
        visibility = View.VISIBLE
        animator.start()
    }

    public override fun onDraw(canvas: Canvas?) {
        // super draws the centered seconds text first. The track and then the arc are painted
        // after it, in that order, so the arc lies on the track.
        super.onDraw(canvas)
        canvas?.run {
            drawTrack(this)
            drawProgress(this)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val paddingMax = maxOf(paddingLeft, paddingRight, paddingTop, paddingBottom)
        // Inset by half the stroke, because the stroke is centered on the radius, and by the
        // largest padding. For example, 200×200 px with an 18 px stroke and no padding gives 100 -
        // 9 = 91.
        radius =
            minOf(measuredWidth, measuredHeight) / 2 - strokeWidth / 2 - paddingMax
        val cx = centerX
        val cy = centerY
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        // The gradient is rebuilt here because its center depends on the measured size.
        createGradient(cx, cy)
    }

    interface CountDownListener {
        fun onFinish()
    }
}
