/*
 * Wraps the device for a noise-control row; deviceInfo must be set before reading, and isInvalid
 * returns true.
 */
package com.baidu.duer.superapp.device.tws.setting.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.device.model.DmaDevice

class NoiseControlSetting : BaseItemData() {

    lateinit var deviceInfo: DmaDevice

    override fun isInvalid(): Boolean {
        return true
    }
}
