/*
 * A rename dialog with a text field. It shares its layout and its save/cancel handling with the
 * other dialogs and asks for the soft keyboard to stay visible. Save passes the field's current
 * text to the RenameListener, cancel calls onCancel, and both then dismiss. Title, starting text
 * and maximum length are set after construction through the setters.
 */
package com.baidu.duer.superapp.device.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.baidu.duer.superapp.device.R

class CommonRenameDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.device_voice_note_dialog) : Dialog(context, themeResId) {
    val titleView by lazy {
        findViewById<TextView>(R.id.voice_note_rename_dialog_title)
    }
    private val saveView by lazy {
        findViewById<TextView>(R.id.voice_note_rename_dialog_save)
    }
    private val cancelView by lazy {
        findViewById<TextView>(R.id.voice_note_rename_dialog_cancel)
    }
    private val editView by lazy {
        findViewById<EditText>(R.id.voice_note_rename_dialog_edit)
    }
    var listener: RenameListener? = null

    init {
        setContentView(R.layout.device_common_dialog_ediable)
        // Keeps the soft keyboard showing whenever the dialog window has focus, so the user can
        // type right away.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        saveView.setOnClickListener { v -> onSaveButtonClick(v) }
        cancelView.setOnClickListener { v -> onCancelButtonClick(v) }
    }

    interface RenameListener {
        fun onSave(title: String)
        fun onCancel()
    }

    private fun onSaveButtonClick(view: View) {
        // The raw field text is passed as-is, without trimming, so it may be empty.
        listener?.onSave(editView.text.toString())
        dismiss()
    }

    private fun onCancelButtonClick(view: View) {
        listener?.onCancel()
        dismiss()
    }

    /**
     * This also makes the field visible and puts the cursor after the last character. For example,
     * "memo" puts the cursor at position 4.
     */
    fun setEditText(text: String) {
        editView.setText(text)
        editView.visibility = View.VISIBLE
        editView.setSelection(text.length)
    }

    fun setDialogListener(listener: RenameListener) {
        this.listener = listener
    }

    fun setTitleText(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * This replaces any filters already on the field with one length filter. For example, 20
     * limits input to 20 characters.
     */
    fun setMaxLength(length: Int) {
        editView.filters = arrayOf(InputFilter.LengthFilter(length))
    }
}
