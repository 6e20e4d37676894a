/*
 * Shows the high-quality switch for TWS earphones that support it. When the device is connected as
 * a TwsRuntimeDeviceImp, the switch is enabled and reflects the provider's isMuted(). Enabling
 * goes through a confirmation dialog, while disabling is sent straight to the
 * TwsDeviceProviderImp. A disconnected supporting earphone shows the row greyed out, and any other
 * case leaves the row untouched here.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.view.View
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.dma.setting.R
import device.setting.SettingItemModel

class HighQualityItemView(context: Context) : CommonItemView(context) {
    /**
     * A new dialog is built on every call. The negative button's handler is empty, so cancelling
     * leaves the switch off, as onHighQualityToggled already reset it. The positive button passes
     * this item to onDialogConfirmed so that the switch can be turned on.
     */
    fun showConfirmDialog() {
        val builder = CommonDialog.Builder(context)
        builder.setMessageRes(R.string.dma_setting_high_quality_dialog_des)
            .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, object : OnClickListener {
                override fun onClick(view: View) {
                    onDialogCancelled(view)
                }
            }).setPositiveButton(
                R.string.dma_setting_high_quality_dialog_ok,
                object : OnClickListener {
                    override fun onClick(view: View) {
                        onDialogConfirmed(this@HighQualityItemView, view)
                    }
                }).create().show()
    }

    override fun onReset() {}

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        // All five conditions are needed: the provider is read below without a null check, and the
        // runtimeDevice null check plus the TwsRuntimeDeviceImp type check guard that call.
        if (mDeviceInfo.isEarphone && mDeviceInfo.isSupportHighQuality &&
            mDeviceInfo.connectionState == BluetoothProfile.STATE_CONNECTED && DeviceManager.getInstance().runtimeDevice != null && DeviceManager.getInstance().runtimeDevice is TwsRuntimeDeviceImp
        ) {
            settingItemView.visibility = VISIBLE
            settingItemView.setAvailable(true)
            settingItemView.setChecked(
                DeviceManager.getInstance().runtimeDevice.getProvider().isMuted()
            )
            settingItemView.setOnCheckedChangeListener { view, isChecked ->
                onHighQualityToggled(this@HighQualityItemView, view, isChecked)
            }
        } else if (mDeviceInfo.isEarphone && mDeviceInfo.isSupportHighQuality && mDeviceInfo.connectionState != BluetoothProfile.STATE_CONNECTED) {
            // The connection check failed but the earphone still supports the feature, so the row
            // stays visible and unavailable. The checked state and the listener are not touched.
            settingItemView.visibility = VISIBLE
            settingItemView.setAvailable(false)
        }
    }

    companion object {
        /**
         * Switching on reverts the switch and asks for confirmation first. Switching off calls
         * sendSetHighQualityState(false) immediately.
         */
        private fun onHighQualityToggled(
            item: HighQualityItemView,
            settingView: SettingSecondaryItemView,
            isChecked: Boolean,
        ) {
            if (isChecked) {
                // Turning it on is only applied after the user confirms the dialog
                item.settingItemView.setChecked(false)
                item.showConfirmDialog()
            } else {
                (DeviceManager.getInstance().runtimeDevice.getProvider() as? TwsDeviceProviderImp)?.sendSetHighQualityState(isChecked)
            }
        }

        /**
         * This is the only path that turns the switch on and calls sendSetHighQualityState(true).
         */
        private fun onDialogConfirmed(item: HighQualityItemView, view: View) {
            // If the runtime device is gone by the time the user confirms, nothing changes and the
            // switch stays off.
            val runtimeDevice = DeviceManager.getInstance().runtimeDevice ?: return
            item.settingItemView.setChecked(true)
            (runtimeDevice.getProvider() as? TwsDeviceProviderImp)?.sendSetHighQualityState(true)
        }

        private fun onDialogCancelled(view: View) {}
    }
}
