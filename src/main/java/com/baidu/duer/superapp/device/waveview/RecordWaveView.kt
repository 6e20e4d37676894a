/*
 * Shows two wave images scrolling leftward in an endless loop, driven by one ValueAnimator running
 * from 1 to 0 every 3 seconds. The second image stays hidden during the first pass; from the first
 * repeat on, it trails the first image to fill the gap it leaves. The animator is built in
 * onFinishInflate, so startAnimation and pauseAnimation must only be called after inflation.
 * Detaching from the window cancels the animation and hides the second image again.
 */
package com.baidu.duer.superapp.device.waveview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.duer.superapp.device.R

class RecordWaveView : FrameLayout {

    private val mFWaveView: ImageView by lazy { findViewById<ImageView>(R.id.waveview1) }
    private val mSWaveView: ImageView by lazy { findViewById<ImageView>(R.id.waveview2) }
    /**
     * Becomes true on the first repeat and false on start or end; while it is false the second
     * image is not moved.
     */
    private var repeating = false

    /**
     * Assigned only in setupAnimator, so touching it before onFinishInflate throws.
     */
    lateinit var mValueAnimator: ValueAnimator

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflateLayout(context)
    }

    private fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val percent = (valueAnimator.animatedValue as Float)
        val w = mFWaveView.width.toFloat()
        // With a width of 200 and a value of 0.5, the first image sits at 100 and the second at
        // 100 - 200 - 5 = -105, one width plus 5 pixels to its left.
        mFWaveView.translationX = percent * w
        if (repeating) {
            mSWaveView.translationX = percent * w - w - 5
        }
    }

    private fun setupAnimator() {
        mValueAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 3000
            addUpdateListener { onAnimationUpdate(it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(a: Animator) {
                    // Only the first repeat changes anything, because later repeats find the flag
                    // already set.
                    if (!repeating) {
                        repeating = true
                        mSWaveView.visibility = View.VISIBLE
                    }
                }

                // Hiding the second image means a later restart begins with only the first image,
                // as on the first run.
                override fun onAnimationCancel(a: Animator) {
                    mSWaveView.visibility = View.INVISIBLE
                }

                override fun onAnimationEnd(a: Animator) {
                    repeating = false
                }

                override fun onAnimationStart(a: Animator) {
                    repeating = false
                }
            })
        }
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.device_voice_note_record_wave_view, this, true)
    }

    /**
     * 暂停波形动画
     */
    fun pauseAnimation() {
        if (mValueAnimator.isRunning) {
            mValueAnimator.pause()
        }
    }

    /**
     * 启动波形动画
     */
    fun startAnimation() {
        if (this.visibility != View.VISIBLE) {
            this.visibility = View.VISIBLE
        }
        // A paused animator resumes from where it stopped instead of restarting from 1.
        if (mValueAnimator.isPaused) {
            mValueAnimator.resume()
        } else {
            mValueAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops an infinite animator from running on after the view has left the
        // window.
        if (mValueAnimator.isRunning) {
            mValueAnimator.cancel()
        }
    }

    /**
     * The child image views exist only after inflation, so the second image is hidden and the
     * animator is created here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mSWaveView.visibility = View.INVISIBLE
        setupAnimator()
    }
}
