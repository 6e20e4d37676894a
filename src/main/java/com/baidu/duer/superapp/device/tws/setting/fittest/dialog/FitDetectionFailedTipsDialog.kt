/*
 * Shows a dialog on a transparent background that renders the fit-detection tips string resource
 * as HTML, and dismisses it when the close icon is tapped.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.device.R

class FitDetectionFailedTipsDialog(context: Context, themeResId: Int = R.style.device_voice_note_dialog) :
    Dialog(context, themeResId) {

    /**
     * These lookups are lazy so that they run after setContentView in init; touching them before
     * that would find no view.
     */
    val closeView: ImageView by lazy {
        findViewById(R.id.fit_detection_failed_close)
    }
    val contentView: TextView by lazy {
        findViewById(R.id.fit_detection_failed_content)
    }

    init {
        setContentView(R.layout.device_tws_fit_detection_failed_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.text = Html.fromHtml(this.context.getString(R.string.device_fit_detection_tips))
        closeView.setOnClickListener {
            dismiss()
        }
    }

}
