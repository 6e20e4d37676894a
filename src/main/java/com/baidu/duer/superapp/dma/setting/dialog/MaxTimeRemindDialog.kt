/*
 * Shows a sheet at the bottom of the screen, as wide as the screen, offering the values 0, 30, 60
 * and 120 plus a cancel button. The caller sets listener and may call updateSelection to mark the
 * current value before showing the dialog. Tapping a value passes that number to
 * listener.onModeChanged and then dismisses. Cancel, or a back press (the dialog is cancelable),
 * only dismisses.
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

class MaxTimeRemindDialog constructor(
    context: Context,
    themeResId: Int = com.baidu.duer.superapp.device.R.style.device_anim_dialog_trans
) : Dialog(context, themeResId) {
    /**
     * Lazy so findViewById runs only when init first touches it, after setContentView; an eager
     * lookup here would run before the layout is inflated.
     */
    private val maxTime0Item: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.max_time_remind_0)
    }
    private val maxTime120Item: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.max_time_remind_120)
    }
    private val maxTime60Item: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.max_time_remind_60)
    }
    private val maxTime30Item: SelectItemView by lazy {
        findViewById<SelectItemView>(R.id.max_time_remind_30)
    }
    private val cancelButton: TextView by lazy {
        findViewById<TextView>(R.id.dialog_cancel)
    }
    /**
     * May stay null; taps then still dismiss the dialog but report nothing.
     */
    var listener: ModeListener? = null

    init {
        setContentView(R.layout.dma_setting_dialog_max_time_remind)
        // Drops the default window background so only the layout draws, and stretches the window
        // to the full screen width.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = DensityUtils2.getScreenWidth(context)
        setCancelable(true)

        cancelButton.setOnClickListener(this::onCancelClick)
        maxTime0Item.setOnClickListener(this::onMaxTime0Click)
        maxTime120Item.setOnClickListener(this::onMaxTime120Click)
        maxTime60Item.setOnClickListener(this::onMaxTime60Click)
        maxTime30Item.setOnClickListener(this::onMaxTime30Click)
    }

    /**
     * Clears all four items first so at most one stays marked; a mode outside 0, 120, 60 and 30,
     * such as 45, leaves none marked.
     */
    fun updateSelection(mode: Int) {
        maxTime0Item.setItemSelected(false)
        maxTime120Item.setItemSelected(false)
        maxTime60Item.setItemSelected(false)
        maxTime30Item.setItemSelected(false)
        when (mode) {
            0 -> maxTime0Item.setItemSelected(true)
            120 -> maxTime120Item.setItemSelected(true)
            60 -> maxTime60Item.setItemSelected(true)
            30 -> maxTime30Item.setItemSelected(true)
        }
    }

    private fun onMaxTime0Click(v: View) {
        listener?.onModeChanged(0)
        dismiss()
    }

    private fun onMaxTime120Click(v: View) {
        listener?.onModeChanged(120)
        dismiss()
    }

    private fun onMaxTime60Click(v: View) {
        listener?.onModeChanged(60)
        dismiss()
    }

    private fun onMaxTime30Click(v: View) {
        listener?.onModeChanged(30)
        dismiss()
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }
}
