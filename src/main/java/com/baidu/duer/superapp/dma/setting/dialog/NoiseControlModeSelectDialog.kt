/*
 * Shows a sheet at the bottom of the screen, as wide as the screen, for picking one of four
 * noise-control modes, each reported as a code: 0 intelligent, 1 strong, 2 weak, 3 outdoor. The
 * caller assigns listener and can call updateSelection with the current code to mark it. A tap on
 * a mode passes its code to listener.onModeChanged and dismisses; cancel only dismisses.
 * updateSelection and the tap handlers must use the same code table, or the marked item and the
 * reported mode would disagree.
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

class NoiseControlModeSelectDialog constructor(
    context: Context, themeResId: Int = com.baidu.duer.superapp.device.R.style.device_anim_dialog_trans
) : Dialog(context, themeResId) {
    /**
     * Lazy, like the other views, so findViewById runs only after setContentView in init.
     */
    private val intelligentModeItem: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.noise_control_mode_intelligent)
    }
    private val strongModeItem: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.noise_control_mode_strong)
    }
    private val weakModeItem: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.noise_control_mode_weak)
    }
    private val outdoorModeItem: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.noise_control_mode_outdoor)
    }
    private val cancelButton: TextView by lazy {
        findViewById<TextView>(R.id.dialog_cancel)
    }
    /**
     * If left null, the dialog still closes on a tap but reports no mode.
     */
    var listener: ModeListener? = null

    init {
        setContentView(R.layout.dma_setting_dialog_select_noise_mode)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = DensityUtils2.getScreenWidth(context)
        setCancelable(true)

        cancelButton.setOnClickListener(this::onCancelClick)
        intelligentModeItem.setOnClickListener(this::onIntelligentModeClick)
        strongModeItem.setOnClickListener(this::onStrongModeClick)
        weakModeItem.setOnClickListener(this::onWeakModeClick)
        outdoorModeItem.setOnClickListener(this::onOutdoorModeClick)
    }

    /**
     * Resets all four marks before setting one, so calling it again with a new code never leaves
     * two items marked; codes outside 0 to 3 leave every item unmarked.
     */
    fun updateSelection(mode: Int) {
        intelligentModeItem.setItemSelected(false)
        strongModeItem.setItemSelected(false)
        weakModeItem.setItemSelected(false)
        outdoorModeItem.setItemSelected(false)
        when (mode) {
            0 -> intelligentModeItem.setItemSelected(true)
            1 -> strongModeItem.setItemSelected(true)
            2 -> weakModeItem.setItemSelected(true)
            3 -> outdoorModeItem.setItemSelected(true)
        }
    }

    private fun onIntelligentModeClick(v: View) {
        listener?.onModeChanged(0)
        dismiss()
    }

    private fun onStrongModeClick(v: View) {
        listener?.onModeChanged(1)
        dismiss()
    }

    private fun onWeakModeClick(v: View) {
        listener?.onModeChanged(2)
        dismiss()
    }

    private fun onOutdoorModeClick(v: View) {
        listener?.onModeChanged(3)
        dismiss()
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }
}
