/*
 * A modal dialog with a title, a message, a progress bar on a 0 to 100 scale and one confirm
 * button; back and outside taps cannot close it. Views are bound in the constructor, so the
 * chained setters can run before show(). show() only displays the dialog while an owning Activity
 * is alive.
 */
package com.baidu.duer.superapp.contacts.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.baidu.duer.superapp.commonui.R

class ProgressDialog(context: Context) : Dialog(context, R.style.theme_common_dialog) {
    private lateinit var mTitleView: TextView
    private lateinit var mMessageView: TextView
    private lateinit var mConfirmView: TextView
    private lateinit var mProgressBar: ProgressBar

    init {
        initViews(context)
    }

    fun initViews(context: Context) {
        setContentView(com.baidu.duer.superapp.contacts.R.layout.contacts_progress_dialog)
        // The owner is set only for an Activity context; with any other context ownerActivity
        // stays null and show() displays nothing.
        if (context is Activity)
            ownerActivity = context
        mTitleView = findViewById(com.baidu.duer.superapp.contacts.R.id.tv_title)
        mMessageView = findViewById(com.baidu.duer.superapp.contacts.R.id.tv_message)
        mConfirmView = findViewById(com.baidu.duer.superapp.contacts.R.id.tv_confirm)
        mProgressBar = findViewById(com.baidu.duer.superapp.contacts.R.id.progress_bar)
        // Progress is on a 0 to 100 scale, so setProgress(50) fills half the bar.
        mProgressBar.max = 100
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setTitleText(title: String): ProgressDialog {
        mTitleView.text = title
        return this
    }

    fun setMessage(message: String): ProgressDialog {
        mMessageView.text = message
        return this
    }

    fun setProgress(progress: Int): ProgressDialog {
        mProgressBar.progress = progress
        return this
    }

    fun setConfirmButton(text: String, listener: (View) -> Unit): ProgressDialog {
        mConfirmView.text = text
        // The dialog is dismissed before the caller's listener runs, so the listener does not need
        // to dismiss it.
        mConfirmView.setOnClickListener {
            dismiss()
            listener(it)
        }
        return this;
    }

    override fun show() {
        // Showing a window for a destroyed or finishing Activity throws, so those cases are
        // skipped, and any exception from super.show() is dropped.
        try {
            if (ownerActivity!=null && !ownerActivity!!.isDestroyed && !ownerActivity!!.isFinishing)
            super.show()
        } catch (e: Exception) {}
    }
}
