/*
 * Shows whether Wi-Fi is set never to sleep, while leaving the change itself to the system
 * settings page. A transparent view over the switch catches taps and opens that page through the
 * helper, and the switch's own change callback does nothing. Every onResume reads the policy again
 * and syncs the switch.
 */
package com.baidu.duer.superapp.device.ui

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.util.WifiSleepPolicyHelper
import app.util5.SystemUtils

@Route(path = "/device/WifiSleepPolicySettingActivity")
class WifiSleepPolicySettingActivity : CommonTitleActivity(), SettingSecondaryItemView.OnCheckedChangeListener,
        View.OnClickListener {

    private val wifiSleepSwitch: SettingSecondaryItemView by lazy {
        findViewById<SettingSecondaryItemView>(R.id.item_wifi_sleep_switch)
    }

    private val switchBgView by lazy {
        findViewById<View>(R.id.item_wifi_sleep_switch_transparent)
    }

    override fun getTitleName() = resources.getString(R.string.device_wifisleep_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_wifi_sleep_policy_settings_activity)
        wifiSleepSwitch.setTitle(resources.getString(R.string.device_wifisleep_title))
        wifiSleepSwitch.setOnCheckedChangeListener(this)
        // The overlay takes the taps so the switch cannot be toggled directly.
        switchBgView.setOnClickListener(this)
        wifiSleepSwitch.setChecked(WifiSleepPolicyHelper.isWifiSleepNever(this))
    }

    override fun onResume() {
        super.onResume()
        refreshSwitchState()
    }

    /**
     * The switch state follows the system setting only, so user toggles are not acted on.
     */
    override fun onCheckedChanged(v: SettingSecondaryItemView?, isChecked: Boolean) {
        // Do nothing
    }

    override fun onClick(v: View?) {
        WifiSleepPolicyHelper.gotoWifiSleepSetting(this)
    }

    private fun refreshSwitchState() {
        val enabled = WifiSleepPolicyHelper.isWifiSleepNever(this)
        // Compares before setChecked so the toast appears only on an off-to-on change, e.g. the
        // switch was off, the user enabled the policy in settings and came back; returning with it
        // already on shows nothing.
        if (!wifiSleepSwitch.isChecked && enabled) {
            val text = R.string.device_wifisleep_open_success
            SystemUtils.showShortToast(this, text)
        }
        wifiSleepSwitch.setChecked(enabled)
    }
}
