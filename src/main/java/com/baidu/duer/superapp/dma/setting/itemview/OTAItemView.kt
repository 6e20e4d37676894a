/*
 * Shows the firmware update row. setData greys the row out for a disconnected device. Otherwise
 * updateOtaItem enables it only when the product's extend info names a minimum app version and the
 * running app's version reaches it. It also flags a pending update with a coloured label from
 * DmaOtaManager and, when connected, sends a click to the item's next navigator.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.baidu.duer.dma.utils.CommonUtils
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import util.AppInfo
import device.setting.SettingItemModel

class OTAItemView(context: Context) : CommonItemView(context) {
    override fun onReset() {}

    /**
     * Can be called on its own. It re-checks the connection before attaching the click listener,
     * so a row refreshed while disconnected can be enabled without becoming clickable.
     */
    fun updateOtaItem(dmaDeviceInfo: DmaDevice, itemData: SettingItemModel) {
        val productInfo = dmaDeviceInfo.productInfo
        val appVersion = AppInfo.getVersionName(context)
        if (productInfo != null && productInfo.getExtendInfo() != null) {
            val fromVersion = productInfo.getExtendInfo().getOtaFromVersionAndroid()
            // The row is enabled only when versionCompare(appVersion, fromVersion) returns zero or
            // more. An empty or null from-version disables the row without any comparison.
            if (!TextUtils.isEmpty(fromVersion) && CommonUtils.versionCompare(
                    appVersion,
                    fromVersion
                ) >= 0
            ) {
                settingItemView.setAvailable(true)
                if (DmaOtaManager.hasNewOtaVersion()) {
                    settingItemView.setContent(R.string.device_ota_item_version_text)
                    settingItemView.setContentColor(
                        context.resources.getColor(R.color.device_ota_item_version_text_color)
                    )
                } else {
                    // Clears a label that an earlier call may have set.
                    settingItemView.setContent(null)
                }

                if (mDeviceInfo.connectionState == BluetoothProfile.STATE_CONNECTED) {
                    settingItemView.setOnClickListener { view ->
                        onOtaClick(
                            itemData,
                            this,
                            view
                        )
                    }
                }
            } else {
                settingItemView.setAvailable(false)
            }
        } else {
            settingItemView.setAvailable(false)
        }
    }

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        if (mDeviceInfo.connectionState == BluetoothProfile.STATE_CONNECTED) {
            settingItemView.setAvailable(true)
            updateOtaItem(mDeviceInfo, data)
        } else {
            settingItemView.setAvailable(false)
        }
    }

    companion object {
        private fun onOtaClick(itemData: SettingItemModel, item: OTAItemView, view: View) {
            DeviceSettingStatistics.reportSettingItemClick("Ota")
            val navigator = itemData.next
            navigator?.navigator(item.mDeviceInfo)
        }
    }
}
