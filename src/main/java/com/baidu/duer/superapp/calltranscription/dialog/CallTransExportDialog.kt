/*
 * Export dialog pinned to the bottom of the screen at full screen width, offering MP3, copy and
 * text exports plus cancel. Only cancel works right after construction. The three export buttons
 * do nothing until setClickListener wires each one to dismiss the dialog, forward the clicked view
 * to the caller's listener, and then report the export type to statistics.
 */
package com.baidu.duer.superapp.calltranscription.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView

import app.util5.DensityUtils2

import app.statistics2.StatisticsReporter

import com.baidu.duer.superapp.calltranscription.R

/**
 * 导出弹框
 */
class CallTransExportDialog(context: Context, themeResId: Int = com.baidu.duer.superapp.device.R.style.device_call_trans_dialog) : Dialog(context, themeResId) {
    private val mExprotMp3 by lazy { findViewById<TextView>(R.id.call_trans_export_mp3) }
    private val mExprotCopy by lazy { findViewById<TextView>(R.id.call_trans_export_copy) }
    private val mExprotTxt by lazy { findViewById<TextView>(R.id.call_trans_export_txt) }
    private val mCancle by lazy { findViewById<TextView>(R.id.call_trans_export_cancel) }

    lateinit var listener: View.OnClickListener
    init {
        setContentView(R.layout.calltrans_export_dialog)

        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        window?.run {
            setGravity(Gravity.BOTTOM)
        }
        // Sets the window width to the screen width in pixels, so the bottom dialog spans the
        // whole row.
        window?.attributes?.run {
            width = DensityUtils2.getScreenWidth(context)
        }
        setCancelable(true)
        mCancle.setOnClickListener{
            dismiss()
        }
    }

    /**
     * onClick receives the tapped TextView, which is the only thing telling the caller which
     * export was chosen. Calling this again rebinds all three buttons to the new listener.
     */
    fun setClickListener(listener: View.OnClickListener){
        mExprotCopy.setOnClickListener {
            // Dismiss runs first, so the listener is called with the dialog already closing. The
            // statistic is sent only after the listener returns, so if the listener throws,
            // nothing is reported.
            dismiss()
            listener.onClick(it)
            StatisticsReporter.reportExported("COPY")
        }

        mExprotTxt.setOnClickListener {
            dismiss()
            listener.onClick(it)
            StatisticsReporter.reportExported("TXT")

        }

        mExprotMp3.setOnClickListener {
            dismiss()
            listener.onClick(it)
            StatisticsReporter.reportExported("MP3")

        }
    }
}
