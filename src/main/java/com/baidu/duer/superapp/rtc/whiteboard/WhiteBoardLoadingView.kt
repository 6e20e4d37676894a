/*
 * Shows a loading overlay with a hint text and an animated ball, styled for a white-board type or
 * for saving, and hides it again. Each method posts its view changes to the view's message queue,
 * so callers may use any thread and the changes apply in call order.
 */
package com.baidu.duer.superapp.rtc.whiteboard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obvovik.call.R
import com.obvovik.call.databinding.WhiteBoardLoadingViewBinding

class WhiteBoardLoadingView(context: Context?, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet) {

    private val binding = WhiteBoardLoadingViewBinding
        .inflate(LayoutInflater.from(context), this, true)

    // Set on the first show() and never cleared, so later calls are ignored.
    private var loadingShown = false

    /**
     * The lock makes the check and set of loadingShown atomic, so two threads calling at once post
     * at most one overlay.
     */
    @Synchronized
    fun show(type: WhiteBoardType) {
        if (loadingShown) return
        loadingShown = true
        post {
            visibility = VISIBLE
            // A type other than TYPE_PHOTO or TYPE_DRAW keeps the colours and text last set.
            if (type == WhiteBoardType.TYPE_PHOTO) {
                binding.loadingView.setBackgroundColor(Color.parseColor("#231D27"))
                binding.loadingHint.setTextColor(Color.parseColor("#FFFFFF"))
                binding.loadingHint.text = "正在分享图片..."
            } else if (type == WhiteBoardType.TYPE_DRAW) {
                binding.loadingView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                binding.loadingHint.setTextColor(Color.parseColor("#1A1A1A"))
                binding.loadingHint.text = "正在进入涂鸦互动..."
            }
            binding.loadingBall.startAnimation()
        }
    }

    /**
     * Not gated by loadingShown, so it still works after show() has started ignoring calls.
     */
    fun showSaving() {
        post {
            visibility = VISIBLE
            binding.loadingView.setBackgroundColor(Color.parseColor("#80000000"))
            binding.loadingHint.setTextColor(Color.parseColor("#FFFFFF"))
            binding.loadingHint.text = context.getString(R.string.rtc_wb_photo_saving)
            binding.loadingBall.startAnimation()
        }
    }

    fun hide() {
        post {
            visibility = GONE
            binding.loadingBall.stopAnimation()
        }
    }
}
