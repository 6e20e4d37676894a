/*
 * Holds one setting row's data: the owning device, text fields, a row style defaulting to ARROW,
 * and a flag for use while disconnected.
 */
package com.baidu.duer.superapp.device.tws.setting.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.model.DmaDevice

open class CommonSetting : BaseItemData() {

    /**
     * Lateinit, so reading it before assignment throws; UnbindDeviceCard reads it in onBindView.
     */
    lateinit var deviceInfo: DmaDevice
    var isBeta: Boolean = false
    var type: String = ""
    var title: String = ""
    var description: String = ""
    var content: String = ""

    var settingType: SettingSecondaryItemView.Type = SettingSecondaryItemView.Type.ARROW

    /**
     * 是否支持关联设备已断开连接
     * true：不需要关联设备的连接状态
     * false： 需要关联设备已处于连接状态
     */
    var isSupportTwsDisConnected: Boolean = true

    override fun isInvalid(): Boolean {
        return true
    }
}
