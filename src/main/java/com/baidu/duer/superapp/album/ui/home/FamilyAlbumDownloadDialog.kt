/*
 * Shows a modal dialog for an album download that moves between hidden, loading, success and
 * failure states through updateState. The views are looked up in onCreate, which runs on the first
 * show(), so each visible state calls show() before touching them. Loading spins an endless
 * rotation and blocks cancelling. Success and failure swap in a result icon, allow cancelling and
 * post hideRunnable on the decor view so the dialog dismisses itself after 3000 ms. Every
 * updateState call first cancels that pending hide, and it does nothing when the owner activity is
 * missing, destroyed or finishing.
 */
package com.baidu.duer.superapp.album.ui.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.album.R
import com.baidu.duer.superapp.commonui.R as CommonUiR

internal class FamilyAlbumDownloadDialog : Dialog {

    private var loadingView: ImageView? = null

    private var resultView: ImageView? = null

    private var messageView: TextView? = null

    private var rotateAnimation: RotateAnimation? = null

    private var successAnimator: AnimatorSet? = null

    /**
     * Routes the automatic hide through updateState so the activity checks still apply; one shared
     * instance is needed so removeCallbacks can cancel it.
     */
    private val hideRunnable = Runnable { updateState(STATE_HIDDEN) }

    companion object {

        // 隐藏状态
        const val STATE_HIDDEN = 1

        // 显示加载状态
        const val STATE_LOADING = 2

        // 显示加载成功状态
        const val STATE_SUCCESS = 3

        // 显示加载失败状态
        const val STATE_FAILURE = 4
    }

    /**
     * Falls back to the shared common-dialog theme.
     */
    constructor(context: Context) : this(context, CommonUiR.style.theme_common_dialog)


    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        // 设置关联的Activity
        val activity: Activity? = if (context is Activity) {
            context
        } else {
            null
        }
        // Only an Activity context gets an owner; with any other context, updateState returns at
        // its first check and the dialog never shows.
        if (activity != null) {
            ownerActivity = activity
        }
        // 默认设置为不可取消
        setDialogCancelable(false)
    }

    /**
     * Builds X and Y scale animators on resultView and runs them together so the icon scales
     * uniformly. resultView is read when this is called, so it must run after onCreate has found
     * it.
     */
    fun createScaleAnimator(
            startScale: Float,
            endScale: Float,
            duration: Long,
            interpolator: Interpolator = AccelerateDecelerateInterpolator()): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(resultView, View.SCALE_X, startScale, endScale).apply {
                    setDuration(duration)
                    setInterpolator(interpolator)
                },
                ObjectAnimator.ofFloat(resultView, View.SCALE_Y, startScale, endScale).apply {
                    setDuration(duration)
                    setInterpolator(interpolator)
                })
        return animatorSet
    }

    /**
     * 更新下载状态
     *
     * @param state
     */
    fun updateState(state: Int) {
        // 判断关联的Activity是否已经销毁或正在结束
        val activity: Activity? = ownerActivity
        // Returning early avoids showing or dismissing a window for a destroyed or finishing
        // activity; this also silences a queued hideRunnable.
        if (activity == null || activity.isDestroyed) {
            return
        }
        val targetActivity: Activity? = ownerActivity
        if (targetActivity == null || targetActivity.isFinishing) {
            return
        }
        // Cancels any hide queued by an earlier success or failure. For example, a loading state
        // started 1 s after a success is not dismissed 2 s later. A state value outside the four
        // constants does only this.
        window?.decorView?.removeCallbacks(hideRunnable)
        when (state) {
            // 隐藏
            STATE_HIDDEN -> {
                setDialogCancelable(false)
                loadingView?.clearAnimation()
                dismiss()
            }
            // 显示加载动画
            STATE_LOADING -> {
                setDialogCancelable(false)
                // show() comes before the view updates because the first show() runs onCreate,
                // which assigns the views; before that they are null and the safe calls would do
                // nothing.
                show()
                messageView?.setText(R.string.album_download_dialog_loading)
                loadingView?.visibility = View.VISIBLE
                loadingView?.startAnimation(rotateAnimation)
                resultView?.visibility = View.GONE
            }
            // 显示加载成功状态
            STATE_SUCCESS -> {
                setDialogCancelable(true)
                show()
                messageView?.setText(R.string.album_download_dialog_success)
                loadingView?.clearAnimation()
                loadingView?.visibility = View.GONE
                resultView?.visibility = View.VISIBLE
                resultView?.setImageResource(R.drawable.album_download_dialog_success_icon)
                playSuccessAnimation()
                // A hide is posted on every success or failure update, 3000 ms after that
                // update; any later update cancels it.
                window?.decorView?.postDelayed(hideRunnable, 3000L)
            }
            // 显示加载失败状态
            STATE_FAILURE -> {
                setDialogCancelable(true)
                show()
                messageView?.setText(R.string.album_download_dialog_fail)
                loadingView?.clearAnimation()
                loadingView?.visibility = View.GONE
                resultView?.visibility = View.VISIBLE
                resultView?.setImageResource(R.drawable.album_download_dialog_fail_icon)
                window?.decorView?.postDelayed(hideRunnable, 3000L)
            }
        }
    }

    /**
     * 播放成功后的动画
     */
    private fun playSuccessAnimation() {
        // The sequence is built once and reused: the icon scales from 0 to 1 over 300 ms, down to
        // 0.9 over 100 ms, then back to 1 over 100 ms, 500 ms in all.
        if (successAnimator == null) {
            successAnimator = AnimatorSet()
            successAnimator?.playSequentially(
                    // 从0放大到原大小
                    createScaleAnimator(0f, 1f, 300),
                    // 变小10%
                    createScaleAnimator(1f, 0.9f, 100, LinearInterpolator()),
                    // 恢复原大小
                    createScaleAnimator(0.9f, 1f, 100, LinearInterpolator()))
        }
        successAnimator?.start()
    }

    /**
     * 设置是否可取消
     *
     * @param isCancelable
     */
    private fun setDialogCancelable(isCancelable: Boolean) {
        // Applies the same flag to the back key and to touches outside the dialog.
        setCancelable(isCancelable)
        setCanceledOnTouchOutside(isCancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.album_download_dialog_layout)
        messageView = findViewById(R.id.tv_message)
        loadingView = findViewById(R.id.iv_loading)
        resultView = findViewById(R.id.iv_result)
        // 旋转动画
        rotateAnimation = RotateAnimation(0f, -360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            // The rotation turns counterclockwise (0 to -360 degrees) about the image centre at a
            // constant speed of one turn per 800 ms, restarting without end. It is started in the
            // loading state and cleared in the others.
            setRepeatMode(RotateAnimation.RESTART)
            setRepeatCount(RotateAnimation.INFINITE)
            setDuration(800)
            setInterpolator(LinearInterpolator())
        }
    }
}
