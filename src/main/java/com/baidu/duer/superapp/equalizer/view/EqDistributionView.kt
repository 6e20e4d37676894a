/*
 * Draws a five-axis radar chart centered in the view. It shows four nested grid pentagons at 1,
 * 0.7, 0.4 and 0.1 of radius with spokes, and a translucent grey pentagon from greyData. When
 * isShowColoredPentagon is set, it also shows a pentagon from colordData with a gradient outline
 * and dots on its vertices. getPointX and getPointY turn an axis index and a 0..1 ratio into
 * coordinates around the center, and every drawing step relies on drawAxes having moved the canvas
 * origin there. radius comes from onMeasure. All steps share one Paint and one Path, so each step
 * sets the style, color, shader and width it needs.
 */
package com.baidu.duer.superapp.equalizer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import app.util5.DensityUtils2
import com.baidu.duer.superapp.device.util.DimenUtils

/**
 * 多维度均衡调节组件
 */
class EqDistributionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val tagName = "EqDistributionView"

    /**
     * Length of an axis at ratio 1, in pixels. It is set in onMeasure and is 0 before that.
     */
    var radius: Int = 0
    /**
     * Ratios from 0 to 1 per axis for the colored pentagon. All 1.0 draws it on the outer grid
     * line.
     */
    var colordData = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f, 1.0f)
    /**
     * Ratios per axis for the grey pentagon, set through setGreyDatas. All zeros collapse it to
     * the center.
     */
    var greyData = floatArrayOf(0f, 0f, 0f, 0f, 0f)
    val paint = Paint()
    var path = Path()
    val bgColor = Color.parseColor("#1AFFFFFF")
    val startColor = Color.parseColor("#477AF3")
    val endColor = Color.parseColor("#EC77BE")
    val fillColor = Color.parseColor("#4C3C77FC")
    val pointBlueColor = Color.parseColor("#3C77FC")
    val greyLineColor = Color.parseColor("#29C4C4C4")
    var isShowColoredPentagon = true
        set(value) {
            field = value
            invalidate()
        }

    private val strokeWidth = DensityUtils2.dp2px(context, 0.5f).toFloat()

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
    }

    /**
     * 绘制坐标轴
     */
    fun drawAxes(canvas: Canvas) {
        paint.color = bgColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        // Moves the origin to the view center and leaves it there. The later steps in onDraw draw
        // in these center-based coordinates.
        canvas.translate((width / 2).toFloat(), (height / 2).toFloat())
        // 绘制四条比率线
        drawPentagon(1f, canvas)
        drawPentagon(0.7f, canvas)
        drawPentagon(0.4f, canvas)
        drawPentagon(0.1f, canvas)
        // Draws one spoke from the center to each outer vertex.
        for (i in 0..4) {
            canvas.drawLine(0f, 0f, getPointX(i, 1f), getPointY(i, 1f), paint)
        }
    }

    /**
     * 绘制有色五边形
     */
    fun drawColoredPentagon(canvas: Canvas) {
        path.reset()
        // 设置五边形路径数据
        for (i in 0..4) {
            if (i == 0) {
                // Vertices are joined in index order 0 to 4 and then closed back to 0.
                path.moveTo(getPointX(i, colordData[i]), getPointY(i, colordData[i]))
            } else {
                path.lineTo(getPointX(i, colordData[i]), getPointY(i, colordData[i]))
            }
        }
        path.close()
        // Clears any gradient, so the fill uses the flat translucent fillColor.
        paint.shader = null
        // 绘制填充色
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        canvas.drawPath(path, paint)
        // 绘制边框
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DimenUtils.dp2px(context, 3.5f)
        // With a shader set, only this color's full alpha matters; the RGB comes from the
        // gradient.
        paint.color = Color.WHITE
        // Vertical gradient from the y of vertex 0 (top) to the y of vertex 2 (lower left). CLAMP
        // keeps the end colors beyond that range, so vertex 3, which sits at the same height as
        // vertex 2, also ends in endColor.
        var linearGradient = LinearGradient(
            0f,
            getPointY(0, colordData[0]),
            0f,
            getPointY(2, colordData[2]),
            startColor, endColor, Shader.TileMode.CLAMP
        )
        paint.shader = linearGradient
        canvas.drawPath(path, paint)
    }

    /**
     * 绘制灰色五边形
     */
    fun drawGreyPentagon(canvas: Canvas) {
        path.reset()
        // 设置五边形路径数据
        for (i in 0..4) {
            if (i == 0) {
                path.moveTo(getPointX(i, greyData[i]), getPointY(i, greyData[i]))
            } else {
                path.lineTo(getPointX(i, greyData[i]), getPointY(i, greyData[i]))
            }
        }
        path.close()
        paint.shader = null
        paint.color = greyLineColor
        // Filled rather than outlined, in the faint grey color.
        paint.style = Paint.Style.FILL
        paint.strokeWidth = DimenUtils.dp2px(context, 3.5f)
        canvas.drawPath(path, paint)
        // Puts the thin width back for whatever uses the paint next.
        paint.strokeWidth = strokeWidth
    }

    /**
     * 绘制五边形线
     *
     * @param ratio  根据比例绘制五边形
     */
    fun drawPentagon(ratio: Float, canvas: Canvas) {
        path.reset()
        for (i in 0..4) {
            if (i == 0) {
                path.moveTo(getPointX(i, ratio), getPointY(i, ratio))
            } else {
                path.lineTo(getPointX(i, ratio), getPointY(i, ratio))
            }
        }
        path.close()
        // Draws with whatever paint settings the caller left; drawAxes sets the thin stroke first.
        canvas.drawPath(path, paint)
    }

    /**
     * 绘制点
     */
    fun drawPoints(canvas: Canvas) {
        paint.shader = null
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        val bR = DimenUtils.dp2px(context, 4f)
        // White dots of 4 dp, then blue dots of 2 dp drawn over them, give each vertex a white
        // ring around a blue center.
        for (i in 0..4) {
            canvas.drawCircle(getPointX(i, colordData[i]), getPointY(i, colordData[i]), bR, paint)
        }
        paint.color = pointBlueColor
        val sR = DimenUtils.dp2px(context, 2f)
        for (i in 0..4) {
            canvas.drawCircle(getPointX(i, colordData[i]), getPointY(i, colordData[i]), sR, paint)
        }
    }

    /**
     * 获取点的x值
     *
     * @return 返回点的x值
     */
    fun getPointX(@IntRange(from = 0, to = 4) index: Int, @FloatRange(from = 0.0, to = 1.0) ratio: Float): Float {
        // Vertices sit 72° apart. Index 0 is at the top, and the indices run counterclockwise on
        // screen: 4 is 18° above the right horizontal, 3 is 54° below it, and 1 and 2 mirror 4 and
        // 3 across the vertical axis. With radius 100 and ratio 1, index 4 is at x ≈ 95.1 and
        // index 3 is at x ≈ 58.8.
        val offSetAngle = 54.0
        when (index) {
            0 -> return 0f
            1 -> return -getPointX(4, ratio)
            2 -> return -getPointX(3, ratio)
            3 -> return (ratio * radius * Math.cos(Math.toRadians(offSetAngle))).toFloat()
            4 -> return (ratio * radius * Math.cos(Math.toRadians(18.0))).toFloat()
        }
        // Indexes outside 0..4 give 0, the center.
        return 0f
    }

    /**
     * 获取点的y值
     */
    fun getPointY(@IntRange(from = 0, to = 4) index: Int, @FloatRange(from = 0.0, to = 1.0) ratio: Float): Float {
        val offSetAngle = 54.0
        when (index) {
            // Screen y grows downward, so the top vertex is negative: ratio 0.5 with radius 100
            // gives -50.
            0 -> return -ratio * radius
            1 -> return getPointY(4, ratio)
            2 -> return getPointY(3, ratio)
            3 -> return (ratio * radius * Math.sin(Math.toRadians(offSetAngle))).toFloat()
            // Negative, so vertex 4 lies above the center. With radius 100 and ratio 1 it gives ≈
            // -30.9, while vertex 3 gives ≈ 80.9.
            4 -> return -(ratio * radius * Math.sin(Math.toRadians(18.0))).toFloat()
        }
        return 0f
    }

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Order matters: the grid first, then the grey area, then the colored pentagon with its
        // points on top.
        canvas?.let {
            drawAxes(canvas)
            drawGreyPentagon(canvas)
            if (isShowColoredPentagon) {
                drawColoredPentagon(canvas)
                drawPoints(canvas)
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the width only, with paddingTop as the inset: 300 px wide with 20 px top padding
        // gives 130.
        radius = measuredWidth / 2 - paddingTop
    }

    fun setGreyDatas(data: FloatArray) {
        // Inputs are on a 0..100 scale and stored as 0..1 ratios, so 70 becomes 0.7. An array
        // longer than five throws ArrayIndexOutOfBoundsException; a shorter one leaves the
        // remaining entries unchanged.
        for (i in data.indices) {
            greyData[i] = data[i] / 100
        }
        invalidate()
    }
}
