/*
 * Shows a dialog on a transparent background whose title is set after construction through
 * updateTitle, with a close button that dismisses it.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.baidu.duer.superapp.device.R

//耳机戴好检测时，手机APP断开连接弹窗
class FitDetectionWarningDialog(context: Context, themeResId: Int = R.style.device_voice_note_dialog) :
    Dialog(context, themeResId) {

    /**
     * Resolved lazily, after setContentView in init has inflated the layout, so updateTitle works
     * on any constructed dialog.
     */
    val titleView: TextView by lazy {
        findViewById(R.id.dialog_title)
    }
    val closeButton: TextView by lazy {
        findViewById(R.id.btn_close)
    }

    init {
        setContentView(R.layout.device_tws_pro_fit_detection_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        closeButton.setOnClickListener {
            dismiss()
        }
    }

    fun updateTitle(title: String) {
        titleView.text = title
    }
}
