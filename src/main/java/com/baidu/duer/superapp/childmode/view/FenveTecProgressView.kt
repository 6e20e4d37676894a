/*
 * Draws a half-circle progress gauge with five parts: a solid track over the upper half of a
 * circle, a horizontal-gradient arc over it sized by sweepAngle, an optional bitmap dot at the
 * arc's end, a percentage label, and an optional description line. Attributes are read in init
 * before the paints are built, because the paints copy the stroke width and text sizes at
 * creation. onMeasure derives the radius from the height and then recomputes the width so the
 * circle fits exactly, and onDraw relies on those measured fields. setProgress jumps straight to a
 * value, while startAnimation grows sweepAngle from 0 toward the stored progress.
 */
package com.baidu.duer.superapp.childmode.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.core.BaseApplication
import kotlin.math.cos
import kotlin.math.sin

class FenveTecProgressView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    // Arc stroke thickness; it also sets the dot bitmap's size and the space kept below the arc's
    // center. It stays 0 unless the attribute is set.
    private var progressWidth: Int = 0
    // Computed only in onMeasure, as height minus stroke width minus vertical padding.
    private var radius: Int = 0
    private var progressTextSize: Int = 0
    private var descTextSize: Int = 0

    // A percentage (0 to 100), used only as the target of startAnimation; drawing reads sweepAngle
    // instead.
    private var progress: Float = 0f //进度

    private var descText: String? = null

    private lateinit var arcPaint: Paint
    // Degrees of arc to draw, from 0 to 180 for progress 0 to 100. The progress label is derived
    // from this value too.
    private var sweepAngle: Float = 0f
    private var progressPointDrawable: Drawable? = null
    private lateinit var pointPaint: Paint
    private var startColor: Int = Color.parseColor("#49BCCE")
    private var endColor: Int = Color.parseColor("#FF6766")
    private var bgColor: Int = Color.parseColor("#EAEAEA")
    private val textColor: Int = Color.parseColor("#73757A")
    private var pointBitmap: Bitmap? = null
    // Reused on every frame and reset before each translate, so earlier translations do not pile
    // up.
    private val matrix: Matrix = Matrix()
    private lateinit var progressTextPaint: Paint
    private lateinit var descPaint: Paint
    // Used as the width when the parent measures with AT_MOST.
    private var screenWidth: Int = 0
    private var progressAnimator: ValueAnimator? = null


    init {
        // Must run first, because every paint below copies sizes read here.
        readAttributes(attrs, defStyleAttr)
        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = progressWidth.toFloat()
            style = Paint.Style.STROKE
        }

        progressTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#32C76D")
            textSize = progressTextSize.toFloat()
        }

        descPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@FenveTecProgressView.textColor
            textSize = descTextSize.toFloat()
        }

        pointPaint = Paint().apply {
            isDither = true
            isFilterBitmap = true
            isAntiAlias = true
        }

        progressPointDrawable?.let {
            // The attribute drawable must be a BitmapDrawable, or this cast throws during
            // construction.
            val originBitmap = (it as BitmapDrawable).bitmap
            // Scaled to a progressWidth square so the dot is as thick as the stroke.
            pointBitmap =
                scaleBitmap(originBitmap, progressWidth, progressWidth)
        }

        screenWidth = BaseApplication.instance.resources.displayMetrics.widthPixels
    }

    override fun onDraw(canvas: Canvas) {
        //绘制
        val halfArcWith = progressWidth / 2
        val startX = halfArcWith + paddingLeft
        // Bounds of the full circle, centered at (startX + radius, viewHeight - progressWidth).
        // Drawing from 180 through 180 degrees therefore covers only its upper half.
        val rectF = RectF(
            startX.toFloat(),
            (viewHeight.minus(progressWidth.plus(radius))).toFloat(),
            (radius.times(2).plus(startX)).toFloat(),
            (viewHeight.minus(progressWidth).plus(radius)).toFloat()
        )
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.color = bgColor
        // The shader must be cleared, since the previous frame left the gradient on this paint and
        // it would override bgColor.
        arcPaint.shader = null

        //描绘背景
        canvas.drawArc(
            rectF,
            180f,
            180f,
            false,
            arcPaint
        )

        // The gradient spans the view's full width, so a short arc shows only colors near
        // startColor.
        val shader =
            LinearGradient(
                0f,
                0f,
                viewWidth.toFloat(),
                0f,
                intArrayOf(startColor, endColor),
                null,
                Shader.TileMode.CLAMP
            )
        arcPaint.shader = shader

        //渐变色描绘进度
        canvas.drawArc(
            rectF,
            180f,
            sweepAngle,
            false,
            arcPaint
        )

        //绘制进度条位置描述
        drawDescText(canvas)

        //绘制进度条末尾点
        pointBitmap?.let {
            // At zero sweep there is no arc end, so no dot is drawn.
            if (sweepAngle != 0f) {
                // Canvas angles run clockwise from the 3 o'clock direction, so adding 180 starts
                // at 9 o'clock. For example, a 90 degree sweep gives 270, the top of the arc.
                val computeArcPoint = computeArcPoint(
                    startX.plus(radius).toFloat(),
                    (viewHeight.minus(progressWidth)).toFloat(),
                    radius.toFloat(),
                    sweepAngle,
                    180f
                )
                //matrix是用来控制圆点位置的
                matrix.reset()
                // Shifts the bitmap by half its size so that its center, not its corner, sits on
                // the arc end.
                matrix.postTranslate(
                    computeArcPoint.x - it.width / 2,
                    computeArcPoint.y - it.height / 2
                )
                canvas.drawBitmap(it, matrix, pointPaint)
            }
        }

        drawProgressText(canvas, sweepAngle)


    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        when (widthMode) {
            // AT_MOST takes the full screen width, ignoring widthSize. With UNSPECIFIED, viewWidth
            // keeps its earlier value.
            MeasureSpec.AT_MOST -> {
                viewWidth = screenWidth
            }
            MeasureSpec.EXACTLY -> {
                viewWidth = widthSize
            }
        }

        when {
            heightMode == MeasureSpec.EXACTLY -> {
                viewHeight = heightSize
            }
            // Otherwise height is derived from the width so the half circle fits it. With an
            // UNSPECIFIED width viewHeight keeps its previous value, which is 0 on the first pass.
            widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY -> {
                viewHeight = (viewWidth - progressWidth - paddingLeft - paddingRight) / 2 +
                    progressWidth + paddingTop + paddingBottom
            }
        }

        // Example with progressWidth 14, no padding and an EXACTLY width of 300: viewHeight is
        // (300 - 14) / 2 + 14 = 157, so the radius is 143.
        radius = viewHeight.minus(progressWidth).minus(paddingTop + paddingBottom)

        // Rebuilds the width from the radius, so with an exact height the measured width can
        // differ from what the parent offered. In the example above it is 286 + 14 = 300.
        viewWidth =
            radius.times(2).plus(progressWidth).plus(paddingLeft + paddingRight)

        setMeasuredDimension(viewWidth, viewHeight)
    }


    private fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // Uses the application theme, not the view's context. The loop visits only the attributes
        // that are actually present, so absent ones keep their field initializers.
        val ta = BaseApplication.instance.theme.obtainStyledAttributes(
            attrs,
            R.styleable.HabitFromationProgressView, defStyleAttr, 0
        )
        val n = ta.indexCount
        if (n > 0) {
            for (i in 0 until n) {
                when (val attr = ta.getIndex(i)) {
                    R.styleable.HabitFromationProgressView_startColor -> {
                        startColor = ta.getColor(attr, startColor)
                    }
                    R.styleable.HabitFromationProgressView_endColor -> {
                        endColor = ta.getColor(attr, endColor)
                    }
                    R.styleable.HabitFromationProgressView_bgColor -> {
                        bgColor = ta.getColor(attr, bgColor)
                    }
                    R.styleable.HabitFromationProgressView_progressWidth -> {
                        progressWidth = ta.getDimensionPixelSize(attr, 14)
                    }
                    R.styleable.HabitFromationProgressView_progressTextSize -> {
                        progressTextSize = ta.getDimensionPixelSize(attr, 10)
                    }
                    R.styleable.HabitFromationProgressView_progressPointBitmap -> {
                        progressPointDrawable = ta.getDrawable(attr)
                    }
                    R.styleable.HabitFromationProgressView_desTextSize -> {
                        descTextSize = ta.getDimensionPixelSize(attr, 11)
                    }
                    R.styleable.HabitFromationProgressView_desText -> {
                        descText = ta.getString(attr)
                    }
                }
            }
        }
        // The typed array is recycled once every value has been copied out.
        ta.recycle()
    }


    // Width and height scale independently to the target size, so the bitmap's aspect ratio is not
    // kept.
    private fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        matrix.postScale(
            newWidth / width.toFloat(),
            newHeight / height.toFloat()
        )
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            width,
            height,
            matrix,
            true
        )
    }

    private fun drawProgressText(canvas: Canvas, progress: Float) {
        // Receives sweepAngle, so 90 degrees gives 90 / 180 * 100 = 50%. The fraction is
        // truncated, not rounded.
        val progressTxt = "${(progress / 180 * 100).toInt()}%"
        // Text baseline sits just below the vertical middle of the view, and the text is centered
        // horizontally by subtracting half its measured width.
        val y = (viewHeight / 2 + progressWidth / 2).toFloat()
        val measureText = progressTextPaint.measureText(progressTxt)

        canvas.drawText(
            progressTxt,
            viewWidth / 2 - measureText / 2,
            y, progressTextPaint
        )
    }


    private fun drawDescText(canvas: Canvas) {
        descText?.let {
            // Baseline lies in the strip below the circle's center, half a stroke width above the
            // bottom edge.
            val y = (viewHeight - progressWidth / 2).toFloat()
            val measureText = descPaint.measureText(it)

            canvas.drawText(
                it,
                viewWidth / 2 - measureText / 2,
                y,
                descPaint
            )
        }
    }

    // Returns the point at cirAngle degrees measured clockwise from 3 o'clock, with y growing
    // downward. Each branch equals (cx + r cos θ, cy + r sin θ), computed per quadrant from the
    // angle's offset to the nearest horizontal axis. For example, 200 gives offset 20 and the
    // point (cx - r cos 20, cy - r sin 20).
    fun computePointOnCircle(
        circleX: Float,
        circleY: Float,
        circleR: Float,
        cirAngle: Float
    ): PointF {
        val radCirAngle = (Math.PI * cirAngle / 180).toFloat()
        val x: Float
        val y: Float
        if (cirAngle < 90) {
            x = circleX + circleR * cos(radCirAngle)
            y = circleY + circleR * sin(radCirAngle)
        } else if (cirAngle == 90f) {
            x = circleX
            y = circleY + circleR
        } else if (cirAngle > 90 && cirAngle < 180) {
            val a = 180 - cirAngle
            val abRadCirAngle = (Math.PI * a / 180).toFloat()
            x = circleX - circleR * cos(abRadCirAngle)
            y = circleY + circleR * sin(abRadCirAngle)
        } else if (cirAngle == 180f) {
            x = circleX - circleR
            y = circleY
        } else if (cirAngle > 180 && cirAngle < 270) {
            val a = cirAngle - 180
            val abRadCirAngle = (Math.PI * a / 180).toFloat()
            x = circleX - circleR * cos(abRadCirAngle)
            y = circleY - circleR * sin(abRadCirAngle)
        } else if (cirAngle == 270f) {
            x = circleX
            y = circleY - circleR
        } else {
            val a = 360 - cirAngle
            val abRadCirAngle = (Math.PI * a / 180).toFloat()
            x = circleX + circleR * cos(abRadCirAngle)
            y = circleY - circleR * sin(abRadCirAngle)
        }
        return PointF(x, y)
    }

    fun computeArcPoint(
        circleX: Float,
        circleY: Float,
        circleR: Float,
        cirAngle: Float,
        orginAngle: Float
    ): PointF {
        // The modulo maps the end of a full sweep back to 0: 180 + 180 gives 0, the 3 o'clock
        // point.
        return computePointOnCircle(circleX, circleY, circleR, (orginAngle + cirAngle) % 360)
    }


    fun startAnimation() {
        //需要重置
        progressAnimator?.cancel()
        sweepAngle = 0f
        // Targets the stored progress in degrees; for example, progress 50 ends at 90 degrees
        // after 1600 ms.
        val valueAnimator = ValueAnimator.ofFloat(0f, progress / 100 * 180)
        progressAnimator = valueAnimator
        valueAnimator.setDuration(1600).start()

        valueAnimator.interpolator = AccelerateInterpolator()
        // Each frame stores the animated angle and invalidates, so onDraw redraws the arc, dot and
        // label from it.
        valueAnimator.addUpdateListener {
            sweepAngle = it.animatedValue as Float
            invalidate()
        }
    }

    // Sets the arc immediately without animating, and also stores progress so a later
    // startAnimation reaches the same point.
    fun setProgress(progress: Float) {
        this.progress = progress
        sweepAngle =
            progress.div(100) * 180
        invalidate()
    }
}
