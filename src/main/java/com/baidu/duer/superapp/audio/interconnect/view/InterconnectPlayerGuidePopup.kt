/*
 * Shows the interconnect player guide as a full-screen dialog. onCreate builds the guide view,
 * removes the title, sets the view as content, stretches the window to match the parent and then
 * wires the clicks. Either button dismisses the dialog, forwards the tap to the callback from
 * setCallback, and records in default preferences that the guide was shown.
 */
package com.baidu.duer.superapp.audio.interconnect.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import app.callback4.Callback2
import com.baidu.duer.superapp.audio.R
import app.util5.PrefsUtils

class InterconnectPlayerGuidePopup(
    private var popupContext: Context
) : Dialog(popupContext, R.style.AudioInterconnectDialogStyle) {
    companion object {
        public const val KEY_POPUP_SHOWN = "key_interconnect_player_popup_shown"
    }

    /**
     * Assigned only in onCreate, so bindClickListeners must not run before then.
     */
    lateinit var mPlayerGuidView: InterconnectPlayerGuideView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPlayerGuidView = InterconnectPlayerGuideView(popupContext)
        // requestFeature has to come before setContentView, or the platform throws.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(mPlayerGuidView)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        bindClickListeners()
    }

    private var callback: Callback2? = null


    public fun setCallback(callback: Callback2) {
        this.callback = callback
    }


    fun bindClickListeners() {
        mPlayerGuidView.setClickCallback(object : Callback2 {
            override fun onKnowClick() {
                dismiss()
                // The outer callback is optional; the flag is saved whether or not one was set.
                callback?.onKnowClick()
                // 记录引导已展示
                PrefsUtils.putDefaultPref(popupContext, KEY_POPUP_SHOWN, true)
            }

            override fun onIconClick() {
                dismiss()
                callback?.onIconClick()
                PrefsUtils.putDefaultPref(popupContext, KEY_POPUP_SHOWN, true)
            }

        })
    }

}
