/*
 * Compound view with a radio group of five voice modes that reports the chosen mode string to an
 * optional listener. A check change runs onModeChecked, which clears the group and shows a toast
 * when offline. Otherwise it maps the button id to a mode constant, records the button label in
 * mModeText and notifies the listener. The group starts disabled until a caller passes true to
 * setAvailable.
 */
package com.baidu.duer.ttschange.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.ttschange.R

class TTSCustomSelectModeView(context: Context, attr: AttributeSet?) :
    ConstraintLayout(context, attr) {
    private val mRadioGroup: RadioGroup by lazy { findViewById(R.id.custom_select_mode) }
    var mMode: String = ""
    var mModeText: String = ""
    /**
     * Kept in a field so that resetSelection can detach and reattach the same listener instance.
     */
    private val onCheckedChangeListener : RadioGroup.OnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId -> onModeChecked(this, context, group, checkedId) }
    init {
        LayoutInflater.from(this.context).inflate(R.layout.ttschange_custom_select_view, this, true)
        mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
        setAvailable(false)
    }

    fun release() {

    }

    fun resetSelection() {
        // Detaching first keeps clearCheck from firing onModeChecked, which matters because
        // onModeChecked itself calls this method when offline.
        mRadioGroup.setOnCheckedChangeListener(null)
        mRadioGroup.clearCheck()
        mMode = ""
        mModeText = ""
        mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    fun setAvailable(available: Boolean) {
        val childCount = mRadioGroup.childCount
        if(childCount > 0) {
            for(i in 0 until childCount) {
                mRadioGroup.getChildAt(i).isEnabled = available
            }
        }
        if(available) {
            mRadioGroup.alpha = 1.0f
        } else {
            // Disabled buttons are also dimmed to half opacity as a visual cue.
            mRadioGroup.alpha = 0.5f
        }
    }

    companion object {
        const val MODE_XIAOWEN = "duxiaowen"
        const val MODE_YAYA = "duyaya"
        const val MODE_MIDUO = "dumiduo"
        const val MODE_LINGER = "dulinger"
        const val MODE_XIAOXIAO = "duxiaoxiao"

        private fun onModeChecked(
            thiz: TTSCustomSelectModeView,
            context: Context,
            table: RadioGroup,
            id: Int
        ) {
            // A value of -1 means no button is checked, for example after clearCheck.
            if (thiz.mRadioGroup.checkedRadioButtonId == -1) {
                return
            }
            if (!NetWorkUtil.isNetworkConnected(BaseApplication.getInstance())) {
                thiz.resetSelection()
                ToastUtil.showCenterToast(
                    context,
                    context.getString(R.string.ttschange_please_connect_net)
                )
                return
            }
            // An id outside the five buttons leaves mMode at its previous value, but the label is
            // still updated and the listener is still notified.
            when (id) {
                R.id.ttschange_mode_1 -> {
                    thiz.mMode = MODE_XIAOWEN
                }
                R.id.ttschange_mode_2 -> {
                    thiz.mMode = MODE_YAYA
                }
                R.id.ttschange_mode_3 -> {
                    thiz.mMode = MODE_MIDUO
                }
                R.id.ttschange_mode_4 -> {
                    thiz.mMode = MODE_LINGER
                }
                R.id.ttschange_mode_5 -> {
                    thiz.mMode = MODE_XIAOXIAO
                }
            }
            // The label falls back to empty when the button or its text is missing.
            thiz.mModeText = (table.findViewById<RadioButton>(id))?.text?.toString() ?: ""
            thiz.mOnModeChangeListener?.onModeChanged(thiz.mMode)
        }
    }
    interface OnModeChangeListener {
        fun onModeChanged(mode: String)
    }
    var mOnModeChangeListener : OnModeChangeListener? = null
}
