/*
 * Shows a dialog built from tts_common_dialog with a title and left and right buttons. Either
 * button first notifies the optional ClickListener and then dismisses the dialog. A listener set
 * after the tap gets nothing. The text setters write straight into the lazily found views.
 */
package com.baidu.duer.ttschange.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.baidu.duer.superapp.device.R as DeviceR
import com.baidu.duer.ttschange.R

class TtsCommonDialog(
    context: Context,
    theme: Int = DeviceR.style.device_common_dialog_trans
) : Dialog(context, theme) {

    val mTitle by lazy { findViewById<TextView>(R.id.tts_common_dialog_title) }

    val mRight by lazy { findViewById<TextView>(R.id.tts_common_right_btn) }

    val mLeft by lazy { findViewById<TextView>(R.id.tts_common_dialog_cancel) }

    init {
        setContentView(R.layout.tts_common_dialog)
        // A transparent window background means only the layout's own drawing shows around the
        // content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mRight.setOnClickListener {
            handleRightClick(it)
        }
        mLeft.setOnClickListener { handleLeftClick(it) }
    }

    private fun handleRightClick(view: View?) {
        listener?.onRightClick()
        dismiss()
    }

    private fun handleLeftClick(view: View?) {
        listener?.onLeftClick()
        dismiss()
    }

    /**
     * While null, either button just dismisses the dialog.
     */
    var listener: ClickListener? = null

    fun setClickListener(listener: ClickListener) {
        this.listener = listener
    }

    fun setTitleText(text: CharSequence?) {
        mTitle.text = text
    }

    fun setLeftText(text: String) {
        mLeft.text = text
    }

    fun setRightText(text: String) {
        mRight.text = text
    }

    interface ClickListener {

        fun onLeftClick()
        fun onRightClick()
    }
}
