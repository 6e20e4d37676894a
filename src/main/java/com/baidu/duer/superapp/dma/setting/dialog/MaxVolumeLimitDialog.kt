/*
 * Shows a sheet at the bottom of the screen, as wide as the screen, offering the limits 100, 80
 * and 60 plus a cancel button. A tap on a limit sends that number to listener.onModeChanged and
 * dismisses; cancel only dismisses. updateSelection marks the current limit and has no effect on
 * what the taps report.
 */
package com.baidu.duer.superapp.dma.setting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.util5.DensityUtils2
import com.baidu.duer.superapp.dma.setting.R
import com.baidu.duer.superapp.dma.setting.widget.SelectItemView
import listener.ModeListener

class MaxVolumeLimitDialog constructor(
    context: Context, themeResId: Int = com.baidu.duer.superapp.device.R.style.device_anim_dialog_trans
) : Dialog(context, themeResId) {
    /**
     * Resolved lazily so the lookup happens in init, after setContentView has inflated the layout.
     */
    private val maxLimit100Item: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.max_volume_limit_100)
    }
    private val maxLimit80Item: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.max_volume_limit_80)
    }
    private val maxLimit60Item: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.max_volume_limit_60)
    }
    private val cancelButton: TextView by lazy {
        findViewById<TextView>(R.id.dialog_cancel)
    }
    /**
     * Optional; without it a tap only closes the dialog.
     */
    var listener: ModeListener? = null

    init {
        // Must come before the listener setup below, since the first access to each lazy view
        // calls findViewById on this layout.
        setContentView(R.layout.dma_setting_dialog_max_volumn_limit)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = DensityUtils2.getScreenWidth(context)
        setCancelable(true)

        cancelButton.setOnClickListener(this::onCancelClick)
        maxLimit100Item.setOnClickListener(this::onMaxLimit100Click)
        maxLimit80Item.setOnClickListener(this::onMaxLimit80Click)
        maxLimit60Item.setOnClickListener(this::onMaxLimit60Click)
    }

    /**
     * Unmarks all three items, then marks the one matching mode; for example 80 marks only
     * maxLimit80Item, while 90 leaves none marked.
     */
    fun updateSelection(mode: Int) {
        maxLimit100Item.setItemSelected(false)
        maxLimit80Item.setItemSelected(false)
        maxLimit60Item.setItemSelected(false)
        when (mode) {
            100 -> maxLimit100Item.setItemSelected(true)
            80 -> maxLimit80Item.setItemSelected(true)
            60 -> maxLimit60Item.setItemSelected(true)
        }
    }

    private fun onMaxLimit100Click(v: View) {
        listener?.onModeChanged(100)
        dismiss()
    }

    private fun onMaxLimit80Click(v: View) {
        listener?.onModeChanged(80)
        dismiss()
    }

    private fun onMaxLimit60Click(v: View) {
        listener?.onModeChanged(60)
        dismiss()
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }
}
