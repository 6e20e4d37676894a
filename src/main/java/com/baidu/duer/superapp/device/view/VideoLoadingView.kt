/*
 * Builds and drives an overlay for video loading, with three states: spinning, hidden and failed.
 * createView inflates the layout once, caches its child views in the fields and starts the spinner
 * rotation. setLoadingVisible and showFailed then switch visibility on those cached views. Calls
 * made before createView change nothing, because every field is still null.
 */
package com.baidu.duer.superapp.device.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.player.view.LoadingView

/**
 * 视频播放加载过程中的视图
 */
class VideoLoadingView : LoadingView {
    @JvmField
    var rootView: ViewGroup? = null
    @JvmField
    var rotateAnimation: Animation? = null
    @JvmField
    var loadingLayout: ViewGroup? = null
    @JvmField
    var loadingImage: ImageView? = null
    @JvmField
    var failedLayout: ViewGroup? = null
    @JvmField
    var retryView: TextView? = null

    /**
     * Showing restarts the rotation each time. Hiding acts only while loadingLayout is VISIBLE.
     * showFailed also leaves it VISIBLE, so a hide after a failure clears the failed panel as
     * well.
     */
    override fun setLoadingVisible(isShow: Boolean) {
        if (isShow) {
            this.loadingLayout?.visibility = View.VISIBLE
            this.loadingImage?.let {
                it.visibility = View.VISIBLE
            }
            this.failedLayout?.visibility = View.GONE
            if (rotateAnimation != null) {
                loadingImage?.startAnimation(rotateAnimation!!)
            }
        } else if (loadingLayout != null && loadingLayout!!.visibility == View.VISIBLE) {
            this.loadingLayout?.visibility = View.GONE
            this.loadingImage?.let {
                it.visibility = View.GONE
            }
            this.failedLayout?.visibility = View.GONE
            loadingImage?.clearAnimation()
        }
    }

    /**
     * Only the first call inflates; later calls return the cached root, even when given another
     * context.
     */
    override fun createView(context: Context): ViewGroup? {
        if (rootView == null) {
            var view: View = LayoutInflater.from(context).inflate(R.layout.device_feed_video_loading_layout, null)
            rootView = view as ViewGroup
            loadingLayout = rootView!!.findViewById(R.id.loading_layout)
            loadingImage = rootView!!.findViewById(R.id.loading_image)
            retryView = rootView!!.findViewById(R.id.loading_retry)
            failedLayout = rootView!!.findViewById(R.id.loading_failed)
            rotateAnimation = AnimationUtils.loadAnimation(context,
                    com.baidu.duer.superapp.commonui.R.anim.rotation_repeat_anim)
            loadingImage?.startAnimation(rotateAnimation)
        }

        return rootView
    }

    /**
     * loadingLayout stays visible as the container while the spinner is swapped for the failed
     * panel.
     */
    override fun showFailed() {
        loadingLayout?.let {
            it.visibility = View.VISIBLE
        }
        loadingImage?.let {
            it.visibility = View.GONE
        }
        failedLayout?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Returns null until createView has run.
     */
    override fun getRetryView(): View? {
        return retryView
    }
}
