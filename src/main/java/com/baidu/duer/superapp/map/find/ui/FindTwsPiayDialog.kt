/*
 * A two-button dialog with a transparent window background and settable title and button labels.
 * Clicking either button calls the matching ButtonListener method, if a listener is set, and then
 * dismisses the dialog. The views are looked up lazily, which works because init sets the content
 * view before any of them is first used.
 */
package com.baidu.duer.superapp.map.find.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.baidu.duer.superapp.map.R

class FindTwsPiayDialog constructor(context: Context, themeId: Int = R.style.map_device_voice_note_dialog)
    : Dialog(context, themeId) {


    /**
     * Public so callers can style the title directly as well as through setTitleText.
     */
    val titleView: TextView by lazy { findViewById<TextView>(R.id.map_find_tws_play_dialog_title) }
    private val rightButton: TextView by lazy { findViewById<TextView>(R.id.map_find_tws_play_dialog_save) }
    private val leftButton: TextView by lazy { findViewById<TextView>(R.id.map_find_tws_play_dialog_cancel) }

    /**
     * May stay null; a click then only dismisses. setDialogListener and direct assignment both
     * replace the same field.
     */
    var listener: ButtonListener? = null

    init {
        setContentView(R.layout.map_find_tws_play_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The listener runs before dismiss, so it still sees the dialog while it is showing.
        rightButton.setOnClickListener {
            listener?.onRightClick()
            dismiss()
        }
        leftButton.setOnClickListener {
            listener?.onLeftClick()
            dismiss()
        }
    }

    fun setTitleText(title: CharSequence?) {
        titleView.text = title
    }

    fun setRightText(text: String) {
        rightButton.text = text
    }
    fun setLeftText(text: String) {
        leftButton.text = text
    }

    fun setDialogListener(l: ButtonListener) {
        listener = l
    }

    /**
     * The right callback belongs to the save-id view and the left callback to the cancel-id view.
     */
    interface ButtonListener {
        fun onLeftClick()
        fun onRightClick()
    }
}
