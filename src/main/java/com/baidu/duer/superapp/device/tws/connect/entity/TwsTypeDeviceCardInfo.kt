/*
 * List card item data that carries an optional display device.
 */
package com.baidu.duer.superapp.device.tws.connect.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem

/**
 * tws类型卡片页
 * */
class TwsTypeDeviceCardInfo: BaseItemData() {

    var displayDeviceItem: DisplayDeviceItem? = null

    /**
     * Always false, so this item is never reported as invalid.
     */
    override fun isInvalid(): Boolean = false
}
