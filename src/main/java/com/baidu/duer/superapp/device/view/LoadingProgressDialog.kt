/*
 * Shows a non-cancelable dialog with a transparent window, holding a circular progress bar, a
 * percentage label and a message. The layout is set in init, and the three views are looked up
 * lazily on first use, so the setters work once construction finishes.
 */
package com.baidu.duer.superapp.device.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.baidu.duer.superapp.device.R

class LoadingProgressDialog(context: Context, themeResId: Int = R.style.device_common_dialog_trans) : Dialog(
    context, themeResId
) {
    private val mProgress : CircleProgressBar by lazy { findViewById<CircleProgressBar>(R.id.device_progress) }

    private val mProgressNumber : TextView by lazy { findViewById<TextView>(R.id.device_progress_number) }

    private val mProgressContent: TextView by lazy { findViewById<TextView>(R.id.device_progress_dialog_content) }

    init {
        setContentView(R.layout.device_loading_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
    }

    fun setProgress2(progress: Int) {
        mProgress.setProgress(progress)
        // The label mirrors the bar's value as text, e.g. 42 becomes "42%".
        mProgressNumber.text = "$progress%"

    }

    fun setContent(content: String) {
        mProgressContent.text = content
    }
}
