/*
 * Modal dialog that shows video download progress in one of three layouts: a progress ring with
 * size and percent text, a text message, or a finish view. Callers set the total, push progress
 * with setProgress and switch layouts with setState. Each layout change or progress refresh is
 * posted to a main-looper handler, so it runs on the UI thread after show() has created and bound
 * the views. setState(DISMISS) closes the dialog after a delay. Detaching from the window clears
 * the handler and the listener, so later calls post nothing.
 */
package com.baidu.duer.superapp.album.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.commonui.R

import java.math.BigDecimal
import java.math.RoundingMode

class VideoDownloadProgressDialog : Dialog {

    private var currentText: TextView? = null
    private var totalText: TextView? = null
    private var progressView: DownloadProgressView? = null
    private var dialogText: TextView? = null

    private var finishLayout: ConstraintLayout? = null
    private var textLayout: ConstraintLayout? = null
    private var progressLayout: ConstraintLayout? = null
    private var cancelButton: Button? = null

    private var currentProgress = 0F
    private var totalProgress = 0F
    private var dialogMessage = ""
    private var progressText = ""
    private var percentText = ""

    /**
     * Holds the last state requested through setState, reset to NONE on create and on detach.
     * getState exposes it.
     */
    private var state = STATE.NONE
    private var handler: Handler? = null
    private var cancelListener: CancelListener? = null

    enum class STATE {
        NONE,
        SHOW_ONLY_PROGRESS,
        SHOW_ONLY_TEXT,
        SHOW_COMPLETE,
        DISMISS,
    }

    interface CancelListener {
        fun onCancel()
    }

    constructor(context: Context) : this(context, R.style.theme_common_dialog)

    /**
     * If the context is an Activity, it becomes the owner. The dialog starts non-cancelable, so a
     * back press or an outside touch cannot close it.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        val owner = context as? Activity
        owner?.let {
            ownerActivity = it
        }
        handler = Handler(Looper.getMainLooper())
        setDismissable(false)
    }

    /**
     * Each show function makes exactly one of the three layouts visible and refreshes the shared
     * texts from the cached fields.
     */
    private fun showProgressView(dialog: VideoDownloadProgressDialog) = with(dialog) {
        finishLayout?.visibility = View.GONE
        textLayout?.visibility = View.GONE
        progressLayout?.visibility = View.VISIBLE
        progressView?.setTotalProgress(totalProgress)
        progressView?.setCurrentProgress(currentProgress)
        totalText?.text = progressText
        currentText?.text = percentText
    }

    private fun showTextView(dialog: VideoDownloadProgressDialog) = with(dialog) {
        finishLayout?.visibility = View.GONE
        textLayout?.visibility = View.VISIBLE
        progressLayout?.visibility = View.GONE
        dialogText?.text = dialogMessage
        totalText?.text = progressText
        currentText?.text = percentText
    }

    private fun showCompleteView(dialog: VideoDownloadProgressDialog) = with(dialog) {
        textLayout?.visibility = View.GONE
        progressLayout?.visibility = View.GONE
        finishLayout?.visibility = View.VISIBLE
        dialogText?.text = dialogMessage
        totalText?.text = progressText
        currentText?.text = percentText
    }

    private fun updateProgress(dialog: VideoDownloadProgressDialog, value: Float) = with(dialog) {
        progressView?.setCurrentProgress(value)
        currentText?.text = percentText
        totalText?.text = progressText
    }

    private fun dismissSelf(dialog: VideoDownloadProgressDialog) {
        dialog.dismiss()
    }

    private fun onCancelClicked(dialog: VideoDownloadProgressDialog, view: View) {
        cancelListener?.onCancel()
    }


    private fun bindViews() {
        currentText = findViewById(com.baidu.duer.superapp.album.R.id.tv_current_progress)
        totalText = findViewById(com.baidu.duer.superapp.album.R.id.tv_current_total_progress)
        progressView = findViewById(com.baidu.duer.superapp.album.R.id.dpv_progress)
        dialogText = findViewById(com.baidu.duer.superapp.album.R.id.tv_dialog_text)
        progressLayout = findViewById(com.baidu.duer.superapp.album.R.id.cl_progress_layout)
        finishLayout = findViewById(com.baidu.duer.superapp.album.R.id.cl_finish_dialog_layout)
        textLayout = findViewById(com.baidu.duer.superapp.album.R.id.cl_dialog_text_layout)
        cancelButton = findViewById(com.baidu.duer.superapp.album.R.id.btn_cancel)
        cancelButton?.setOnClickListener { view -> this.onCancelClicked(this, view) }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.baidu.duer.superapp.album.R.layout.album_download_video_dialog_layout)
        state = STATE.NONE
        val lp = window?.attributes
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        lp?.dimAmount = 0.0f
        window?.attributes = lp
        bindViews()
    }

    override fun onDetachedFromWindow() {
        cancelListener = null
        // With the handler null, the safe calls in later setProgress or setState calls skip
        // posting.
        handler = null
        state = STATE.NONE
        super.onDetachedFromWindow()
    }


    fun setDismissable(cancelable: Boolean) {
        this.setCancelable(cancelable)
        this.setCanceledOnTouchOutside(cancelable)
    }

    fun setProgress(currentProgress: Float) {
        this.currentProgress = currentProgress
        // For example, a current value of 12.34 and a total of 50 give "12.3MB/50.0MB", using
        // HALF_UP rounding to one decimal place.
        val currentBg = BigDecimal(currentProgress.toDouble())
        val totalBg = BigDecimal(totalProgress.toDouble())


        progressText = "${currentBg.setScale(1, RoundingMode.HALF_UP)}MB/${
            totalBg.setScale(
                1,
                RoundingMode.HALF_UP
            )
        }MB"

        // The percentage is truncated, so 12.34 of 50 shows 24%. While the total is not above
        // 0.0001, the previous percentText is kept.
        if (totalProgress > 0.0001) {
            percentText = ((currentProgress / totalProgress) * 100).toInt().toString() + "%"
        }

        // The captured value is applied on the main thread, but the texts are read from the fields
        // at the moment the posted task runs.
        handler?.post { updateProgress(this, currentProgress) }
    }

    fun setMessage(text: String): VideoDownloadProgressDialog {
        this.dialogMessage = text
        return this
    }

    fun getState() = state


    /**
     * Call this before setProgress, because the size and percent texts are computed from the total
     * at that moment.
     */
    fun setTotalProgress(total: Float): VideoDownloadProgressDialog {
        totalProgress = total
        return this
    }

    fun setCancelListener(listener: CancelListener): VideoDownloadProgressDialog {
        this.cancelListener = listener
        return this
    }


    fun setState(state: STATE): VideoDownloadProgressDialog {
        when (state) {
            STATE.SHOW_ONLY_PROGRESS -> {
                // show() runs first so that onCreate binds the views before the posted layout
                // update executes. The progress state stays non-cancelable, while the text and
                // complete states allow dismissing.
                show()
                this.state = STATE.SHOW_ONLY_PROGRESS
                handler?.post { showProgressView(this) }
                setDismissable(false)
            }
            STATE.SHOW_ONLY_TEXT -> {
                this.state = STATE.SHOW_ONLY_TEXT
                show()
                handler?.post { showTextView(this) }
                setDismissable(true)
            }
            STATE.SHOW_COMPLETE -> {
                this.state = STATE.SHOW_COMPLETE
                show()
                handler?.post { showCompleteView(this) }
                setDismissable(true)
            }
            STATE.DISMISS -> {
                // The dialog closes 1000 ms after this call, while the state changes at once.
                handler?.postDelayed({ dismissSelf(this) }, 1000)
                this.state = STATE.DISMISS
            }
            STATE.NONE -> {
                this.state = STATE.NONE
            }
        }
        return this
    }
}
