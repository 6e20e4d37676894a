/*
 * Carries only the device for a device-info row, which must be assigned before reading; isInvalid
 * returns true.
 */
package com.baidu.duer.superapp.device.tws.setting.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.device.model.DmaDevice

/**
 * @Description: class 设备信息
 */
class DeviceInfoSetting : BaseItemData() {

    lateinit var deviceInfo: DmaDevice

    override fun isInvalid(): Boolean {
        return true
    }
}
