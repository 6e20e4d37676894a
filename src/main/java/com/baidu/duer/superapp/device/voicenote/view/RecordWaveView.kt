/*
 * Shows a recording waveform as two images sliding sideways in an endless loop. Each constructor
 * inflates the layout that holds both images. onFinishInflate hides the second image and builds
 * the animator, so start and pause need it to have run first. Each 3-second pass moves the first
 * image from one width to the right back to zero. From the first repeat, the second image trails
 * one width plus 5 px to its left, which fills the gap. Detaching cancels the loop.
 */
package com.baidu.duer.superapp.device.voicenote.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.baidu.duer.superapp.device.R

/**
 * @desc 录音波纹路
 **/
class RecordWaveView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.device_voice_note_record_wave_view, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mSWaveView.visibility = INVISIBLE
        init()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling fires onAnimationCancel and then onAnimationEnd, which hides the second image
        // and clears its flag.
        if (mValueAnimator.isRunning) mValueAnimator.cancel()
    }

    private fun init() {
        mValueAnimator = ValueAnimator.ofFloat(1f, 0f)
        mValueAnimator.repeatCount = ValueAnimator.INFINITE
        mValueAnimator.interpolator = LinearInterpolator()
        mValueAnimator.duration = 3000
        mValueAnimator.addUpdateListener {
            val animatorValue: Float = it.animatedValue as Float
            val fWaveWidth = mFWaveView.width.toFloat()
            // Example: width 300 and value 0.4 give 120 for the first image and 120 − 300 − 5 =
            // −185 for the second.
            val transX = fWaveWidth * animatorValue
            mFWaveView.translationX = transX
            if (secondWaveShown) {
                mSWaveView.translationX = (transX - fWaveWidth) - 5
            }
        }
        mValueAnimator.addListener(object : Animator.AnimatorListener {
            // With infinite repeats, this first fires after one full pass, so the second image
            // appears only once the first has fully slid in.
            override fun onAnimationRepeat(animation: Animator) {
                if (!secondWaveShown) {
                    secondWaveShown = true
                    mSWaveView.visibility = VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                secondWaveShown = false
            }

            override fun onAnimationCancel(animation: Animator) {
                mSWaveView.visibility = INVISIBLE
            }

            override fun onAnimationStart(animation: Animator) {
                secondWaveShown = false
            }
        })
    }

    fun startAnimation() {
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
        // Resuming keeps the current position and fires no start callback, so the second image
        // keeps its state. start() would restart from 1.
        if (mValueAnimator.isPaused) {
            mValueAnimator.resume()
        } else {
            mValueAnimator.start()
        }
    }

    fun pauseAnimation() {
        if (mValueAnimator.isRunning) {
            mValueAnimator.pause()
        }
    }

    /**
     * Found lazily, after the layout inflated in init has added these children.
     */
    private val mFWaveView: ImageView by lazy { findViewById<ImageView>(R.id.waveview1) }

    private val mSWaveView: ImageView by lazy { findViewById<ImageView>(R.id.waveview2) }

    // 波纹横移
    private lateinit var mValueAnimator: ValueAnimator
    /**
     * Decides whether updates also move the second image. It is set on the first repeat and
     * cleared on start and end.
     */
    private var secondWaveShown: Boolean = false
}
