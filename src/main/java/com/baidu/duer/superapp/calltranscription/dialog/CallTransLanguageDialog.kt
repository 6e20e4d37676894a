/*
 * Shows a language picker dialog pinned to the bottom of the screen at full screen width. It reads
 * its choices and the current selection from CallTranscriptionLanguageManager, and on confirm it
 * writes the picked item back to that manager. The init block inflates the layout first, then
 * wires the cancel and select buttons, fills the picker and sets its start position. After a
 * confirm it tells the registered listener whether the language actually changed.
 */
package com.baidu.duer.superapp.calltranscription.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.calltranscription.CallTranscriptionLanguageManager
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.view.LanguageScrollPicker
import logging.Logger
import app.statistics2.StatisticsReporter
import app.util5.DensityUtils2

class CallTransLanguageDialog(context: Context, themeResId: Int = com.baidu.duer.superapp.device.R.style.device_call_trans_dialog) : Dialog(context, themeResId) {
    private var mListener: LanguageChangedListener? = null
    /**
     * These views are lazy, so findViewById first runs from init, after setContentView has
     * inflated the layout that holds them.
     */
    private val mSelectBtn: TextView by lazy {
        findViewById(R.id.language_dialog_select)
    }

    private val mCancle: ImageView by lazy {
        findViewById(R.id.language_dialog_cancel)
    }

    private val mPicker: LanguageScrollPicker by lazy {
        findViewById(R.id.language_dialog_picker)
    }


    init {
        setContentView(R.layout.calltrans_language_dialog)
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = DensityUtils2.getScreenWidth(context)

        setCancelable(true)

        mCancle.setOnClickListener { v -> this.dismiss() }
        mPicker.setData(CallTranscriptionLanguageManager.getLanguageList())
        mSelectBtn.setOnClickListener {
            // This compares the old and new languages before the assignment below, because after
            // it they would always be equal.
            val isChanged = CallTranscriptionLanguageManager.selectedLanguage != mPicker.getSelectedItem()
            CallTranscriptionLanguageManager.selectedLanguage = mPicker.getSelectedItem()
            dismiss()
            // The listener is called only after dismiss; if none was set, confirming just stores
            // the language.
            mListener?.onLanguageChanged(isChanged)
            Logger.tag("CallTranscriptionListActivity").e("onLanguageChanged :: isChanged = $isChanged selectLanguage = ${mPicker.getSelectedItem().language.dec}")
                StatisticsReporter.reportSwitchAsrType(mPicker.getSelectedItem().language.toString())

        }

        // This restores the manager's stored position after setData has loaded the list, so the
        // picker opens on the current language.
        mPicker.setSelectedPosition(CallTranscriptionLanguageManager.getSelectPosition())
    }

    fun setLanguageChangedListener(listener: LanguageChangedListener) {
        mListener = listener
    }

    interface LanguageChangedListener {
        fun onLanguageChanged(isConfigChange: Boolean)
    }
}
