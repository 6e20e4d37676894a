/*
 * A delete confirmation dialog built on the shared editable-dialog layout, with its save button
 * relabelled as delete. Each button press reaches an optional DeleteListener and then dismisses
 * the dialog. The views resolve lazily on first use, which happens in init right after
 * setContentView.
 */
package com.baidu.duer.superapp.device.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.baidu.duer.superapp.device.R

/**
 * Without an explicit theme, the dialog uses the device voice-note dialog style.
 */
class CommonDeleteDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.device_voice_note_dialog) : Dialog(context, themeResId) {
    val titleView by lazy {
        findViewById<TextView>(R.id.voice_note_rename_dialog_title)
    }
    private val deleteView by lazy {
        findViewById<TextView>(R.id.voice_note_rename_dialog_save)
    }
    private val cancelView by lazy {
        findViewById<TextView>(R.id.voice_note_rename_dialog_cancel)
    }
    /**
     * While this is null, both buttons only dismiss the dialog.
     */
    var listener: DeleteListener? = null

    init {
        setContentView(R.layout.device_common_dialog_ediable)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The layout's save button is reused here, so only its label changes to the core delete
        // string.
        deleteView.text = context.resources.getString(com.baidu.duer.superapp.core.R.string.delete)
        deleteView.setOnClickListener { v -> onDeleteButtonClick(v) }
        cancelView.setOnClickListener { v -> onCancelButtonClick(v) }
    }

    interface DeleteListener {
        fun onDelete()
        fun onCancel()
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing.
     */
    private fun onDeleteButtonClick(view: View) {
        listener?.onDelete()
        dismiss()
    }

    private fun onCancelButtonClick(view: View) {
        listener?.onCancel()
        dismiss()
    }

    fun setDeleteListener(listener: DeleteListener) {
        this.listener = listener
    }

    fun setTitleText(title: CharSequence?) {
        titleView.text = title
    }
}
