/*
 * A themed dialog with a title and two buttons that reports each button tap to an optional
 * TwsSettingListener and then closes itself. Its views are looked up lazily by id from
 * device_find_tws_setting_dialog. The init block sets that layout as content before it touches any
 * button, so the lookups find their views. Either button notifies the listener first, if one is
 * set, and then dismisses the dialog.
 */
package com.baidu.duer.superapp.device.find.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.baidu.duer.superapp.device.R

class FindTwsSettingDialog(
    context: Context,
    themeResId: Int = R.style.device_voice_note_dialog
) :
    Dialog(context, themeResId) {
    /**
     * Looked up on first access, so it must not be read before init has set the content view.
     */
    private val titleLazy = lazy { findViewById<TextView>(R.id.map_find_tws_play_dialog_title) }

    val mTitle: TextView
        get() = titleLazy.value

    fun setTitleText(text: CharSequence?) {
        mTitle.text = text
    }

    private val saveLazy = lazy { findViewById<TextView>(R.id.map_find_tws_play_dialog_save) }

    private val mRight: TextView
        get() = saveLazy.value

    fun setSaveText(text: String) {
        mRight.text = text
    }

    private val cancelLazy = lazy { findViewById<TextView>(R.id.map_find_tws_play_dialog_cancel) }

    private val mLeft: TextView
        get() = cancelLazy.value

    fun setCancelText(text: String) {
        mLeft.text = text
    }

    private var listener: TwsSettingListener? = null

    fun getListener() = listener

    /**
     * Passing null removes the listener, so taps then only dismiss the dialog.
     */
    fun setNullableListener(listener: TwsSettingListener?) {
        this.listener = listener
    }

    fun setListener(listener: TwsSettingListener) {
        this.listener = listener
    }

    init {
        setContentView(R.layout.device_find_tws_setting_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mRight.setOnClickListener(this::onSaveClick)
        mLeft.setOnClickListener(this::onCancelClick)
    }

    private fun onSaveClick(@Suppress("UNUSED_PARAMETER") view: View) {
        listener?.onRightClick()
        dismiss()
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        listener?.onCancel()
        dismiss()
    }

    interface TwsSettingListener {
        fun onCancel()
        fun onRightClick()
    }
}
