/*
 * A dialog with a transparent window background that shows a warning title and closes itself when
 * its close button is tapped.
 */
package com.baidu.duer.superapp.device.oobe

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.baidu.duer.superapp.device.R

class TwsOOBEWarningDialog(
    context: Context,
    themeResId: Int = R.style.device_voice_note_dialog
) : Dialog(context, themeResId) {

    private val titleView by lazy { findViewById<TextView>(R.id.dialog_title) }
    private val closeButton by lazy { findViewById<TextView>(R.id.btn_close) }

    /**
     * setContentView must run before closeButton is first used, because its lazy findViewById
     * searches the content that this call sets.
     */
    init {
        setContentView(R.layout.device_tws_oobe_warning_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        closeButton.setOnClickListener { this.onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    fun setTitleText(title: String) {
        titleView.text = title
    }
}
