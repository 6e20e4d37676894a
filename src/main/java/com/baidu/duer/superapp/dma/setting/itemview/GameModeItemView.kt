/*
 * Game-mode switch row for devices that pass isEarphone2 and support game mode; other devices keep
 * the row as super.setData set it. When connectionState is 2 and the runtime device is a
 * TwsRuntimeDeviceImp, the switch starts from the provider's isBtConnected value. Each toggle
 * sends the game-mode state and reports a statistics event, and turning the mode on may also show
 * an explanatory dialog. That dialog keeps appearing until its positive button stores false under
 * "key_tws_show_game_mode_dialog".
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import android.view.View
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import app.device.dma.isEarphone2
import device.setting.SettingItemModel
import app.statistics2.StatisticsEvents
import app.util5.PrefsUtils

class GameModeItemView(context: Context) : CommonItemView(context) {

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        if (isEarphone2(mDeviceInfo) && mDeviceInfo.isSupportGameMode) {
            if (mDeviceInfo.connectionState == 2) {
                // When state is 2 but the runtime device is some other type, nothing here changes
                // the row.
                if (DeviceManager.getInstance().runtimeDevice != null
                    && DeviceManager.getInstance().runtimeDevice is TwsRuntimeDeviceImp
                ) {
                    settingItemView.visibility = View.VISIBLE
                    settingItemView.setAvailable(true)
                    settingItemView.setChecked(
                        DeviceManager.getInstance().runtimeDevice.getProvider().isBtConnected()
                    )
                    settingItemView.setOnCheckedChangeListener { _, isChecked ->
                        (DeviceManager.getInstance().runtimeDevice.getProvider() as? TwsDeviceProviderImp)?.sendGameModeState(isChecked)
                        StatisticsEvents.reportSettingSwitchStatus(
                            "GameMode",
                            isChecked
                        )

                        // Read through the application context, while showGameModeDialog writes
                        // the same key through the view's context.
                        val show = PrefsUtils.getDefaultPref(
                            BaseApplication.getAppContext(),
                            "key_tws_show_game_mode_dialog", true
                        )
                        // Turning the mode off never shows the dialog. Turning it on shows the
                        // dialog every time until its positive button has been pressed once.
                        if (isChecked && show) {
                            showGameModeDialog()
                        }
                    }
                }
            } else {
                // Any state other than 2 leaves the row visible but unavailable, without changing
                // the switch's checked state.
                settingItemView.visibility = View.VISIBLE
                settingItemView.setAvailable(false)
            }
        }
    }

    override fun onReset() {

    }

    /**
     * Only the positive button's action writes the flag that stops later displays.
     */
    fun showGameModeDialog() {
        val commonDialog = CommonDialog.Builder(context)
            .setMessageRes(R.string.device_tws_setting_game_mode_dialog_msg)
            .setTitle(R.string.device_tws_setting_game_mode_title)
            .setPositiveButton(R.string.device_tws_setting_game_mode_btn) {
                PrefsUtils.putDefaultPref(
                    context,
                    "key_tws_show_game_mode_dialog", false
                )
            }.create()
        commonDialog.show()
    }
}
