/*
 * A bottom sheet with two export actions (copy and txt) and a cancel button. Both export buttons
 * dismiss first and then forward the clicked view to one caller-supplied click listener, so the
 * caller has to tell them apart by the view. Cancel only dismisses. Callers must call
 * setButtonsListener before showing the dialog, or the export buttons do nothing.
 */
package com.baidu.duer.superapp.device.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.util5.DensityUtils2
import com.baidu.duer.superapp.device.R

class CommonExportDialog   @JvmOverloads constructor(context: Context, themeResId: Int = R.style.device_voice_note_dialog) : Dialog(context, themeResId) {
    private val copyView by lazy {
        findViewById<TextView>(R.id.voice_note_export_copy)
    }
    private val txtView by lazy {
        findViewById<TextView>(R.id.voice_note_export_txt)
    }
    private val cancelView by lazy {
        findViewById<TextView>(R.id.voice_note_export_cancel)
    }
    lateinit var listener: View.OnClickListener

    init {
        setContentView(R.layout.device_bottom_export_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        // The screen width from DensityUtils2 is written into the window attributes so the sheet
        // spans the display.
        val layoutParams = window?.attributes
        layoutParams?.width = DensityUtils2.getScreenWidth(context)
        setCancelable(true)
        cancelView.setOnClickListener { v -> onCancelButtonClick(v) }
    }

    /**
     * Unlike the other dialogs, dismiss comes before the callback here.
     */
    private fun onCopyButtonClick(listener: View.OnClickListener, view: View) {
        dismiss()
        listener.onClick(view)
    }

    private fun onTxtButtonClick(listener: View.OnClickListener, view: View) {
        dismiss()
        listener.onClick(view)
    }

    /**
     * Calling this again replaces the handlers on both export buttons, and both share the same
     * listener.
     */
    fun setButtonsListener(listener: View.OnClickListener) {
        copyView.setOnClickListener { v -> onCopyButtonClick(listener, v) }
        txtView.setOnClickListener { v -> onTxtButtonClick(listener, v) }
    }

    private fun onCancelButtonClick(view: View) {
        dismiss()
    }
}
