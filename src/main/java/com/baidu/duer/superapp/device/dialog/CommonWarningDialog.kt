/*
 * A two-button warning dialog on the shared editable-dialog layout. Callers set the title and both
 * button labels. Each press reports to an optional WarningListener and then dismisses the dialog.
 */
package com.baidu.duer.superapp.device.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.baidu.duer.superapp.device.R

class CommonWarningDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.device_voice_note_dialog ) : Dialog(context, themeResId) {
    val titleView by lazy {
        findViewById<TextView>(R.id.voice_note_rename_dialog_title)
    }
    /**
     * This is the layout's save button. It is treated as the right-hand action.
     */
    private val rightView by lazy {
        findViewById<TextView>(R.id.voice_note_rename_dialog_save)
    }
    private val leftView by lazy {
        findViewById<TextView>(R.id.voice_note_rename_dialog_cancel)
    }
    /**
     * While this is null, either button only dismisses the dialog.
     */
    var listener: WarningListener? = null

    init {
        setContentView(R.layout.device_common_dialog_ediable)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rightView.setOnClickListener { v -> onRightButtonClick(v) }
        leftView.setOnClickListener { v -> onLeftButtonClick(v) }
    }

    interface WarningListener {
        fun onRightClick()
        fun onLeftClick()
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing.
     */
    private fun onRightButtonClick(view: View) {
        listener?.onRightClick()
        dismiss()
    }

    private fun onLeftButtonClick(view: View) {
        listener?.onLeftClick()
        dismiss()
    }

    fun setWarningListener(listener: WarningListener) {
        this.listener = listener
    }

    fun setTitleText(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * The label replaces whatever text the shared layout gives this button.
     */
    fun setLeftText(text: String) {
        leftView.text = text
    }

    fun setRightText(text: String) {
        rightView.text = text
    }
}
