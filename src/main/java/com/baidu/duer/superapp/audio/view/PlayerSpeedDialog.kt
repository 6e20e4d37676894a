/*
 * Bottom-anchored, full-width dialog that lists the playback speeds offered by the current audio
 * item and applies the one the user picks. createContentView builds one row per option of the
 * "SPEED" control found in the current audio's payload. Tapping a row sends that option's value to
 * the audio manager and closes the dialog. show() widens the window to the display width after the
 * base class has shown it.
 */
package com.baidu.duer.superapp.audio.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.commonui.dialog.AbstractCustomDialog
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload
import com.baidu.duer.superapp.core.statistics.StatisticsUtil

import app.audio5.AudioManager2
import app.util5.DensityUtils2 as DensityUtils

class PlayerSpeedDialog(context: Context) :
    AbstractCustomDialog(context) {
    /**
     * The clicked view is not used; only the option's value decides the speed.
     */
    private fun onOptionClicked(option: RenderPlayerInfoPayload.Option, view: View) {
        applySpeed(option.value)
        dismiss()
    }

    override fun createContentView(): View {
        // Inflated without a parent, so rows are added to its content_layout child rather than to
        // the root.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.audio_player_speed_dialog_layout, null) as ViewGroup
        val contentLayout = dialogView.findViewById<ViewGroup>(R.id.content_layout)
        val audioInfo = AudioManager2.getInstance().currentAudioInfo
        // If the current audio, its payload or its controls are missing, no rows are added and
        // only the cancel button works.
        if (audioInfo != null && audioInfo.payload != null && audioInfo.payload.controls != null) {
            for (control in audioInfo.payload.controls) {
                // Only controls named exactly "SPEED" with a non-null options list produce rows;
                // if several match, rows from each are appended in order.
                if (TextUtils.equals(control.name, "SPEED") && control.options != null) {
                    for (option in control.options) {
                        // An option value of "1.5" is shown as "1.5x".
                        val text = option.value + "x"
                        val lineView = LayoutInflater.from(context)
                            .inflate(R.layout.audio_player_speed_dialog_line_layout, null)
                        // Each row fills the width and is 50 dp tall, converted to pixels for the
                        // current screen density.
                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(context, 50f))
                        lineView.findViewById<TextView>(R.id.text).text = text
                        lineView.layoutParams = params
                        contentLayout.addView(lineView)
                        lineView.setOnClickListener { v: View -> onOptionClicked(option, v) }
                        // Only the selected option shows its check icon; the icon's default
                        // visibility comes from the row layout.
                        if (option.selected) {
                            lineView.findViewById<ImageView>(R.id.select_icon).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        dialogView.findViewById<View>(R.id.cancel).setOnClickListener { v: View ->
            onCancelClicked(v)
        }
        return dialogView
    }

    /**
     * Keeps the dialog at the bottom of the screen; does nothing if the dialog has no window.
     */
    override fun applyWindowGravity() {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Sends a statistics event with the current item's audioItemType as "sourceType"; no event is
     * sent when the current audio has no payload content.
     */
    fun reportEvent(type: String?) {
        var contentBean: RenderPlayerInfoPayload.ContentBean? = null
        val info: AudioInfo? = AudioManager2.getInstance().currentAudioInfo
        if (info?.payload != null) contentBean = info.payload.content
        if (contentBean != null) {
            val params: MutableMap<String, String?> = HashMap()
            val audioItemType = info!!.payload.content.audioItemType
            params["sourceType"] = audioItemType
            StatisticsUtil.onEvent(type, params)
        }
    }

    /**
     * Reads the current audio again at click time, so the speed goes to whatever item is current
     * then, not when the dialog was built.
     */
    private fun applySpeed(speed: String) {
        val audioInfo = AudioManager2.getInstance().currentAudioInfo
        AudioManager2.getInstance().setSpeed(audioInfo, speed)
    }

    /**
     * Width is set after super.show() so it overrides the layout the base show applied; for
     * example, on a display 1080 pixels wide the dialog becomes 1080 pixels wide.
     */
    override fun show() {
        super.show()
        val window = window
        if (window != null) {
            val d = window.windowManager.defaultDisplay
            val p = window.attributes
            p.width = d.width
            window.attributes = p
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }
}
