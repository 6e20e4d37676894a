/*
 * A dialog that cannot be cancelled and fills the screen width, with two buttons: one opens the
 * phone's power settings through WifiSleepPolicyHelper and then closes, the other only closes.
 */
package com.baidu.duer.superapp.device.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.baidu.duer.superapp.commonui.R.style.theme_common_dialog
import com.baidu.duer.superapp.device.R

/**
 * 引导用户前往华为电池设置调整WLAN休眠策略的弹窗
 */
class WifiSleepPolicyDialog(
    context: Context,
    themeResId: Int = theme_common_dialog)
    : Dialog(context, themeResId), View.OnClickListener {
    /**
     * Kept so the settings screen is started with the context the dialog was built with.
     */
    var hostContext: Context = context

    /**
     * Looked up lazily. The first access happens in init after setContentView, so the view already
     * exists.
     */
    private val mGoSettingBtn by lazy { findViewById<Button>(R.id.go_to_settings) }
    private val mCancelSettingBtn: TextView by lazy { findViewById<TextView>(R.id.cancel_settings) }

    init {
        setContentView(R.layout.device_wifi_sleep_policy_dialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Back presses and outside touches cannot close the dialog, so the two buttons are the
        // only way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        mGoSettingBtn.setOnClickListener(this)
        mCancelSettingBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            mGoSettingBtn -> {
                // 前往系统设置
                WifiSleepPolicyHelper.gotoWifiSleepSetting(hostContext)
                dismiss()
            }

            mCancelSettingBtn -> {
                // 取消
                dismiss()
            }
        }
    }
}
