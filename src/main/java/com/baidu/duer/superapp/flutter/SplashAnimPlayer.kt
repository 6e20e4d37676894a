/*
 * Plays an animation file in a full-screen popup that ignores touches, placed over the activity's
 * decor view. The popup is removed when playback completes or fails. show() must run first because
 * it creates the popup, and configureAndPlay then attaches this listener and starts playback.
 * dismissPopup clears the listener and the popupWindow reference, so later calls do nothing.
 */
package com.baidu.duer.superapp.flutter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import app.util5.DensityUtils2
import app.util5.SystemUtils
import java.io.File

class SplashAnimPlayer(
    val activity: SplashFlutterActivity,
    val path: String,
    val keyboardHeight: Int) : IAnimListener {

    val animView = AnimView(activity).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
    var popupWindow: PopupWindow? = null

    fun dismissPopup() {
        popupWindow?.let {
            animView.setAnimListener(null)
            it.dismiss()
            popupWindow = null
        }
    }

    /**
     * keyboardHeight is in dp and is converted to pixels. For example, a 2000px screen with a
     * 300dp keyboard at density 3 gives a height of 2000 − 900 = 1100px. A value of 0 or less
     * keeps MATCH_PARENT.
     */
    fun adjustHeightForKeyboard() {
        if (keyboardHeight > 0) {
            val layoutSize = animView.layoutParams
            layoutSize.height = DensityUtils2.getScreenHeight(activity) - DensityUtils2.dpToPx(
                activity, keyboardHeight.toFloat())
            animView.layoutParams = layoutSize
        }
    }

    fun show() {
        PopupWindow(animView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT).also {
            it.isTouchable = false
            // The popup is stored before it is shown, so dismissPopup can reach it even if
            // playback fails right away.
            popupWindow = it

        }.also {
            it.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        }.also {
            // The height is adjusted after the popup is shown, by changing the animView's layout
            // params.
            adjustHeightForKeyboard()
        }.also {
            configureAndPlay()
        }
    }

    fun configureAndPlay() {
        animView.setScaleType(ScaleType.FIT_CENTER)
        animView.setAnimListener(this)
        startPlayback()
    }

    fun startPlayback() {
        animView.startPlay(File(path))
    }

    override fun onVideoStart() {

    }

    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        return true
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

    }

    override fun onVideoComplete() {
        // Completion and failure callbacks are posted to the main thread because dismissing a
        // PopupWindow touches the view hierarchy.
        SystemUtils.runOnMainThread { dismissPopup() }
    }

    override fun onVideoDestroy() {

    }

    override fun onFailed(errorType: Int, errorMsg: String?) {
        SystemUtils.runOnMainThread { dismissPopup() }
    }
}
