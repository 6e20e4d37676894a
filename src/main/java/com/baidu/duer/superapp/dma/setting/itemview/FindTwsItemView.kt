/*
 * Find-earphones row. setData reads the stored firmware version and the location permission, then
 * installs a click handler that either routes to one of three screens or only shows an update
 * toast. State lives in default preferences keyed by connectMac plus "_key_tws_firmware_version"
 * or "_key_enable_find_tws". A missing location permission clears the enable flag at bind time, so
 * the next click opens the find-setting screen.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.R
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.device.util.BleUtils
import app.device.dma.productIdToDeviceType
import device.setting.SettingItemModel
import app.statistics2.StatisticsEvents
import app.util5.PrefsUtils
import app.util5.SystemUtils

class FindTwsItemView(context : Context) : CommonItemView(context) {
    override fun setData(data: SettingItemModel) {
        super.setData(data)
        val target: String = PrefsUtils.getDefaultPref(context,
            mDeviceInfo.connectMac + "_key_tws_firmware_version","")
        // Above API 28 the check is for background location, otherwise for fine location. The
        // result is captured at bind time and reused later by the click listener.
        val locationPermission: Int
        locationPermission = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            PrefsUtils.putDefaultPref(
                context,
                mDeviceInfo.connectMac + "_key_enable_find_tws",
                false
            )
        }
        // TWS earphones need firmware 0.9.64 or newer for this feature
        if (!TextUtils.isEmpty(target)
            && BleUtils.compareVersion(target, "0.9.64") >= 0
            || "bluetooth_tws" != productIdToDeviceType(mDeviceInfo.productId)
        ) {
            // This branch runs when (the version is non-empty and at least 0.9.64) or the product
            // type is not bluetooth_tws, because && binds tighter than ||. For example, a
            // bluetooth_tws device with an empty version goes to the else branch, while any other
            // type comes here whatever its version.
            this.settingItemView.setAvailable(true)
            this.settingItemView.setOnClickListener {
                StatisticsEvents.reportSearchEarphoneSettingEntrance()
                val enable =
                    PrefsUtils.getDefaultPref(context, mDeviceInfo.connectMac + "_key_enable_find_tws", false)
                // The flag is read at click time and defaults to false, which opens the
                // find-setting screen. True with permission opens the map screen and reports the
                // click; true without permission opens the guide screen.
                if (!enable) {
                    ARouter.getInstance().build("/device/TwsFindSettingActivity")
                        .withSerializable("key_device_info", mDeviceInfo).navigation()
                } else if (locationPermission == PackageManager.PERMISSION_GRANTED) {
                    ARouter.getInstance().build("/map/FindTWSActivity")
                        .withSerializable("key_device_info", mDeviceInfo).navigation()
                    DeviceSettingStatistics.reportSettingItemClick("FindDevice")
                } else {
                    ARouter.getInstance().build("/device/TwsFindGuideActivity")
                        .withSerializable("key_device_info", mDeviceInfo).navigation()
                }
            }
        } else {
            // The row stays available, but a click only shows a short toast.
            this.settingItemView.setAvailable(true)
            settingItemView.setOnClickListener {
                SystemUtils.showShortToast(
                    context,
                    R.string.device_update
                )
            }
        }
    }

    override fun onReset() {

    }
}
