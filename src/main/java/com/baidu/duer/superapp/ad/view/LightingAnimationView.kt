/*
 * Draws a band of light that sweeps across the view. A ValueAnimator created at construction waits
 * for the first global layout, then enables drawing and loops forever. On each frame it shifts a
 * linear gradient's local matrix and invalidates the view, and onDraw fills the view bounds with a
 * paint that uses that gradient in LIGHTEN mode. onSizeChanged builds the real gradient from the
 * first non-zero size, so the sweep only appears once the view has been laid out.
 */
package com.baidu.duer.superapp.ad.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

class LightingAnimationView : View {

    companion object {
        private const val TAG = "LightingAnimationView"
    }

    private var viewWidth = 0
    private var viewHeight = 0
    private var translateX = 0F
    private var translateY = 0F

    private var drawEnabled = false
    /**
     * This flag is read while setupAnimator runs in the constructor, so only its initial value
     * decides whether the animation repeats and starts itself after layout.
     */
    private var repeat = true

    private var bounds = Rect()
    private lateinit var animator: ValueAnimator

    private var paint = Paint()
    /**
     * This zero-length gradient is a placeholder; onSizeChanged replaces it with a gradient sized
     * to the view.
     */
    private var shader: Shader = LinearGradient(
        0f,
        0f,
        0f,
        0f,
        intArrayOf(0x00FFFFFF, 0x73FFFFFF, 0x00FFFFFF),
        floatArrayOf(0.2f, 0.5f, 0.8f),
        Shader.TileMode.CLAMP
    )
    private var matrix: Matrix = Matrix()

    constructor(context: Context?) : super(context) {
        animator = ValueAnimator.ofFloat(0F, 1F)
        setupAnimator()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        animator = ValueAnimator.ofFloat(0F, 1F)
        setupAnimator()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        animator = ValueAnimator.ofFloat(0F, 1F)
        setupAnimator()
    }


    private fun setupAnimator() {
        animator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 3000
            addUpdateListener {
                val value = it.animatedValue as Float
                // As the value goes from 0 to 1, x moves from -2w to 2w and y from 0 to h. For a
                // 100 by 50 view the gradient travels from (-200, 0) to (200, 50), so it enters
                // and leaves fully off screen.
                translateX = -viewWidth * 2 + value * viewWidth * 4
                translateY = value * viewHeight
                // The shader and matrix fields are read on every frame, so the instances that
                // onSizeChanged swaps in are the ones that get animated.
                matrix.setTranslate(translateX, translateY)
                shader.setLocalMatrix(matrix)
                invalidate()
            }
            if (repeat) {
                repeatCount = ValueAnimator.INFINITE
                viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing the listener before starting makes the start happen only once,
                        // on the first layout pass.
                        viewTreeObserver.removeGlobalOnLayoutListener(this)
                        drawEnabled = true
                        animator.start()
                    }
                })
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (drawEnabled) {
            canvas?.drawRect(bounds, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        bounds.set(0, 0, width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first non-zero size is captured, and later resizes keep the original gradient
        // and translation. If the first size is zero, viewWidth stays 0 and the next call tries
        // again.
        if (viewWidth == 0) {
            viewWidth = width
            viewHeight = height
            if (viewWidth > 0) {
                shader = LinearGradient(
                    0f,
                    0f,
                    (viewWidth / 2).toFloat(),
                    viewHeight.toFloat(),
                    intArrayOf(0x00FFFFFF, 0x73FFFFFF, 0x00FFFFFF),
                    floatArrayOf(0.3f, 0.5f, 0.7f),
                    Shader.TileMode.CLAMP
                )
                paint.shader = shader
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.LIGHTEN)
                matrix = Matrix()
                matrix.setTranslate(-viewWidth * 2F, viewHeight.toFloat())
                shader.setLocalMatrix(matrix)
                bounds.set(0, 0, w, h)
            }
        }
    }

    fun release() {

    }

}
