/*
 * Shows a tip banner with a close button. Tapping the content slides it right by its layout right
 * margin over one second, then slides it back after five seconds. A tap during that wait starts
 * the return at once, and taps while either slide is moving are ignored. The close button asks for
 * confirmation and calls the close listener only on the positive answer, with a stat recorded at
 * each of the two steps.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.rtc.R
import com.baidu.duer.superapp.rtc.databinding.RtcRedPacketStretchLayoutBinding

class RedPacketStretchView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : android.widget.RelativeLayout(context, attrs), View.OnClickListener {

    private lateinit var binding: RtcRedPacketStretchLayoutBinding
    private var marginRight: Int = 0
    /**
     * 0/1 flags set by the animator listeners and read by onClick to pick a direction;
     * reverseRunning turns 1 when the forward slide ends and 0 when the return slide ends.
     */
    private var forwardRunning: Int = 0
    private var reverseRunning: Int = 0
    private var forwardAnimator: ObjectAnimator? = null
    private var reverseAnimator: ObjectAnimator? = null

    private var bitmap: Bitmap? =null

    private var mListener: OnCloseListener? = null

    init {
        // Attaches the inflated layout to this view, so binding is ready before initViews uses it.
        binding = RtcRedPacketStretchLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initViews()
    }

    private fun initViews() {
        binding.llContent.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        bitmap = RedPacketResMgr.ins.hotwordWakeupBitmap()
        binding.llContent.background = BitmapDrawable(resources, bitmap)
        findViewById<TextView>(R.id.tv_wakeup).text = RedPacketResMgr.ins.hotwordTip
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                val builder = CommonDialog.Builder(context).setTitle(R.string.rtc_red_packet_close_title)
                    .setMessageRes(R.string.rtc_red_packet_close_content)
                    .setPositiveButton(R.string.rtc_red_packet_close_yes) { onCloseConfirmed(it) }
                builder.setNegativeButton(R.string.rtc_red_packet_close_no) { onCloseCancelled(it) }
                builder.show()
                // Recorded when the dialog opens, before the user answers; recordClosed follows
                // only on the positive button.
                RedPacketStatReporter.recordClose()
            }
            R.id.ll_content -> {
                // isRunning is false while the return slide waits out its 5 s startDelay, so a tap
                // during that wait passes this check.
                if (forwardAnimator?.isRunning == true || reverseAnimator?.isRunning == true) {
                    return
                }
                // After the forward slide ends, forwardRunning is 0 and reverseRunning is 1, so
                // the tap restarts the return slide with no delay; in any other state a fresh
                // forward slide is built.
                if (forwardRunning == 0 && reverseRunning == 1) {
                    playReverseAnimation()
                } else {
                    playForwardAnimation()
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val lp = binding.llContent.layoutParams as LayoutParams
        // Read on every measure; a slide started before the first measure uses 0 and does not
        // move.
        marginRight = lp.rightMargin
    }

    fun playForwardAnimation() {
        // Every call replaces both animators with new ones, each with its own listeners; the
        // forward slide goes from 0 to marginRight and the return slide back to 0.
        forwardAnimator = ObjectAnimator.ofFloat(binding.llContent, "translationX", 0f, marginRight.toFloat()).setDuration(1000)
        reverseAnimator =
                ObjectAnimator.ofFloat(binding.llContent, "translationX", marginRight.toFloat(), 0f).setDuration(1000)

        forwardAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                forwardRunning = 1
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // wait 5s, then play the reverse animation
                reverseAnimator?.startDelay = 5000
                // The delay is set here, not when the animator is built, so playReverseAnimation
                // can clear it.
                reverseAnimator?.start()
                forwardRunning = 0
                reverseRunning = 1
            }

            override fun onAnimationCancel(animator: Animator) {
            }
        })

        reverseAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                reverseRunning = 1
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                reverseRunning = 0
            }

            override fun onAnimationCancel(animator: Animator) {
            }
        })
        forwardAnimator?.start()
        // Reported every time a forward slide starts, including those started by taps.
        RedPacketStatReporter.reportTipShown()
    }

    private fun playReverseAnimation() {
        // Cancelling first drops the pending delayed start, so the animator restarts with no
        // delay.
        reverseAnimator?.cancel()
        reverseAnimator?.startDelay = 0
        reverseAnimator?.start()
    }

    private fun onCloseConfirmed(view: View) {
        mListener?.onClose()
        RedPacketStatReporter.recordClosed()
    }

    private fun onCloseCancelled(view: View?) {

    }

    fun release() {
        // The content background wraps this same bitmap, so the view should not be drawn again
        // after release.
        bitmap?.recycle()
        forwardAnimator?.cancel()
        reverseAnimator?.cancel()
        binding.unbind()
    }

    fun setRedPacketSwitchCloseListener(mListener: OnCloseListener?) {
        // Replaces any earlier listener; with null, a confirmed close only records the stat.
        this.mListener = mListener
    }

    interface OnCloseListener {
        fun onClose()
    }
}
