/*
 * Shows a tips dialog with close, call and query actions; the call and query buttons notify the
 * listener first, if one is set, and then dismiss the dialog, while close only dismisses it.
 */
package com.baidu.duer.superapp.device.calltranscription.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.device.R

class CallTipsDialog(
    context: Context,
    themeResId: Int = R.style.device_voice_note_dialog
) : Dialog(context, themeResId) {
    /**
     * Resolved on first use, which happens in init after setContentView, so the view already
     * exists.
     */
    private val mCancel by lazy {
        findViewById<ImageView>(R.id.call_trans_cancel)
    }
    private val mBtnCall by lazy {
        findViewById<TextView>(R.id.call_trans_call_phone)
    }
    private val mBtnQuery by lazy {
        findViewById<TextView>(R.id.call_trans_query_call)
    }
    var listener: OnDialogListener? = null

    init {
        setContentView(R.layout.device_call_trans_tips_dialog)
        // Makes the window background transparent, leaving the layout to draw the visible area.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        mCancel.setOnClickListener { dismiss() }
        mBtnQuery.setOnClickListener {
            listener?.onQueryClick()
            dismiss()
        }
        mBtnCall.setOnClickListener {
            listener?.onCallClick()
            dismiss()
        }
    }

    interface OnDialogListener {
        fun onQueryClick()
        fun onCallClick()
    }

    /**
     * Same as assigning listener directly; a later call replaces the previous listener.
     */
    fun setDialogListener(listener: OnDialogListener) {
        this.listener = listener
    }
}
