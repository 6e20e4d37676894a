/*
 * Shows a loading dialog that plays an APNG animation from a raw resource over a transparent
 * window, and can swap the animation for a text view when loading succeeds.
 */
package com.baidu.duer.superapp.device.voicenote.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.device.R
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

class LoadingDialog(context: Context) : Dialog(context) {

    /**
     * The lazy lookups first run inside init after setContentView, so the views already exist when
     * they resolve.
     */
    private val mImage: ImageView by lazy { findViewById<ImageView>(R.id.dialog_loading_view) }
    private val mTitle: TextView by lazy { findViewById<TextView>(R.id.dialog_loading_text) }

    init {
        setContentView(R.layout.device_voice_note_loading_dialog)
        if (null != window) {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Back presses and outside taps won't close it, so the caller must dismiss it.
        setCancelable(false)
        val loader = ResourceStreamLoader(getContext(), R.raw.common_duloading)
        val apngDrawable = APNGDrawable(loader)
        mImage.visibility = View.VISIBLE
        mTitle.visibility = View.GONE
        mImage.setImageDrawable(apngDrawable)
    }

    /**
     * Passing true hides the animation and shows the text; false restores the starting state.
     */
    fun setSuccess(flag: Boolean) {
        if (flag) {
            mImage.visibility = View.GONE;
            mTitle.visibility = View.VISIBLE;
        } else {
            mImage.visibility = View.VISIBLE;
            mTitle.visibility = View.GONE;
        }
    }

}
