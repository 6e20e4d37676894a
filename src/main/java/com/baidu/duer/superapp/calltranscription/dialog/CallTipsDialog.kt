/*
 * Prompt dialog offering two actions, calling or querying, plus a close icon. Tapping either
 * action reports it through the listener and then closes the dialog; the close icon only
 * dismisses.
 */
package com.baidu.duer.superapp.calltranscription.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.calltranscription.R

/**
 * 拨号或查询的提示弹框
 */
class CallTipsDialog(context: Context, themeResId: Int = com.baidu.duer.superapp.device.R.style.device_voice_note_dialog) :
        Dialog(context, themeResId) {
    /**
     * Nullable: if no listener is set, an action tap only dismisses the dialog.
     */
    var listener: OnDialogListener? = null

    /**
     * These lazy lookups first run inside init, after setContentView has inflated the layout. They
     * must not be read before that call.
     */
    private val mCancel by lazy { findViewById<ImageView>(R.id.call_trans_cancel) }
    private val mBtnCall by lazy { findViewById<TextView>(R.id.call_trans_call_phone) }
    private val mBtnQuery by lazy { findViewById<TextView>(R.id.call_trans_query_call) }

    init {
        setContentView(R.layout.calltrans_tips_dialog)

        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        mCancel.setOnClickListener { dismiss() }

        mBtnQuery.setOnClickListener {
            listener?.onQueryClick()
            dismiss()
        }
        // The listener runs before dismiss, so the dialog is still showing while it is called.
        mBtnCall.setOnClickListener {
            listener?.onCallClick()
            dismiss()
        }
    }

    fun setDialogListener(listener: OnDialogListener) {
        this.listener = listener
    }

    interface OnDialogListener {
        fun onCallClick()
        fun onQueryClick()
    }
}
