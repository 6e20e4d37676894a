package com.baidu.duer.superapp.player.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.baidu.duer.superapp.player.R

/**
 * The controller's own loading view, used where the screen sets none: a spinner while loading, a retry text on
 * failure.
 */
class DefaultLoadingView : LoadingView {
    private var rootView: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var retryView: TextView? = null

    override fun createView(context: Context): ViewGroup? {
        if (rootView == null) {
            val root = FrameLayout(context)
            progressBar = ProgressBar(context).also {
                root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
            retryView = TextView(context).also {
                it.setText(R.string.player_retry)
                it.setTextColor(context.resources.getColor(R.color.player_text_color))
                it.visibility = View.GONE
                root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
            root.visibility = View.GONE
            rootView = root
        }
        return rootView
    }

    override fun setLoadingVisible(isShow: Boolean) {
        rootView?.visibility = if (isShow) View.VISIBLE else View.GONE
        progressBar?.visibility = if (isShow) View.VISIBLE else View.GONE
        retryView?.visibility = View.GONE
    }

    override fun showFailed() {
        rootView?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        retryView?.visibility = View.VISIBLE
    }

    override fun getRetryView(): View? = retryView
}
