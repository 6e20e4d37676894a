/*
 * A dialog with a text field, a save button and a cancel button. Save passes the raw text to the
 * listener's onSave and cancel calls onCancel. Either button then dismisses the dialog.
 * setCurrentText fills the field before the dialog is shown.
 */
package com.baidu.duer.superapp.device.test.monitor

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.baidu.duer.superapp.device.R

class ExceptionMsgNumSettingDialog(context: Context, style: Int = R.style.device_voice_note_dialog)
    : Dialog(context, style) {

    interface SettingListener {
        fun onSave(title: String)
        fun onCancel()
    }

    /**
     * While this is null, both buttons only dismiss the dialog.
     */
    var settingListener: SettingListener? = null
    /**
     * These lazy lookups only work after setContentView, which init calls before it first touches
     * saveView.
     */
    private val editView: EditText by lazy { findViewById<EditText>(R.id.monitor_setting_dialog_edit) }
    private val saveView: TextView by lazy { findViewById<TextView>(R.id.monitor_setting_dialog_save) }
    private val cancelView: TextView by lazy { findViewById<TextView>(R.id.monitor_setting_dialog_cancel) }


    init {
        setContentView(R.layout.device_exception_msg_list_setting_dialog)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        window?.setBackgroundDrawable(ColorDrawable(0))
        saveView.setOnClickListener {
            settingListener?.apply {
                // The text is passed on without checks; the caller does any parsing.
                onSave(editView.text.toString())
            }
            dismiss()
        }
        cancelView.setOnClickListener {
            settingListener?.apply {
                onCancel()
            }
            dismiss()
        }
    }


    /**
     * 设置当前的内容
     */
    fun setCurrentText(text: String) {
        editView.setText(text)
        editView.visibility = View.VISIBLE
        // Puts the cursor after the last character of the filled-in text.
        editView.setSelection(text.length)
    }

    fun setListener(listener: SettingListener) {
        settingListener = listener
    }
}
