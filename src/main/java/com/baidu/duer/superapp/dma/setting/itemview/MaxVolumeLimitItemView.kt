/*
 * Shows the maximum volume limit row for a connected TwsRuntimeDeviceImp. setData first adjusts
 * the layout (description margin and arrow size), then reads the provider's getMaxVolume(), labels
 * it via getLimitTextRes and attaches a click handler that opens MaxVolumeLimitDialog. The chosen
 * mode is written with setMaxVolumeLimit and shown in the label straight away.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import util.DensityUtils
import com.baidu.duer.superapp.dma.setting.R
import com.baidu.duer.superapp.dma.setting.dialog.MaxVolumeLimitDialog
import device.setting.SettingItemModel
import listener.ModeListener

class MaxVolumeLimitItemView(context: Context) : CommonItemView(context) {
    override fun getLayoutRes(): Int {
        return R.layout.dma_setting_item_down
    }

    override fun onReset() {}

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        // These layout changes run on every setData, whether or not the device is connected. The
        // description gets a 130 dp right margin converted to pixels, and the arrow view is sized
        // to its content.
        settingItemView.setDescriptionRightMargin(
            DensityUtils.dpToPx(
                context,
                130.0f
            ).toInt()
        )
        settingItemView.getArrowView().getLayoutParams().width =
            ViewGroup.LayoutParams.WRAP_CONTENT
        settingItemView.getArrowView().getLayoutParams().height =
            ViewGroup.LayoutParams.WRAP_CONTENT
        if (data.deviceInfo.connectionState == BluetoothProfile.STATE_CONNECTED && DeviceManager.getInstance().runtimeDevice != null && DeviceManager.getInstance().runtimeDevice is TwsRuntimeDeviceImp) {
            val volumeLimit = DeviceManager.getInstance().runtimeDevice.getProvider().getMaxVolume()
            settingItemView.setContent(getLimitTextRes(volumeLimit))
            settingItemView.setOnClickListener { view ->
                onVolumeLimitClick(
                    this@MaxVolumeLimitItemView,
                    view
                )
            }
        }
    }

    /**
     * Only 60 and 80 have their own labels; every other value, such as 0 or 100, shows the
     * not-limit text.
     */
    fun getLimitTextRes(mode: Int): Int {
        var resId = R.string.dma_setting_not_limit
        if (mode == 60) {
            resId = R.string.dma_setting_limit_60
        } else if (mode == 80) {
            resId = R.string.dma_setting_limit_80
        }
        return resId
    }

    companion object {
        /**
         * The dialog preselects provider.maxVolume. A chosen mode goes to setMaxVolumeLimit, and the label
         * is updated without re-reading the device.
         */
        private fun onVolumeLimitClick(item: MaxVolumeLimitItemView, view: View) {
            val dialog = MaxVolumeLimitDialog(item.context)
            // Preselects the value the device reports now, which is not necessarily the one the
            // label shows.
            dialog.updateSelection(DeviceManager.getInstance().runtimeDevice.getProvider().getMaxVolume())
            dialog.listener = object : ModeListener {
                override fun onModeChanged(mode: Int) {
                    (DeviceManager.getInstance().runtimeDevice?.getProvider() as? TwsDeviceProviderImp)?.setMaxVolumeLimit(mode)
                    // This runs whether or not the setMaxVolumeLimit call above reached a
                    // TwsDeviceProviderImp, so the label follows the dialog selection rather than
                    // what the device accepted.
                    item.settingItemView.setContent(item.getLimitTextRes(mode))
                }
            }
            dialog.show()
            DeviceSettingStatistics.reportSettingItemClick("HearingProtectionVolume")
        }
    }
}
