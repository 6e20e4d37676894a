/*
 * Holds the device, title, help link and string list carried by one settings card item built on
 * BaseItemData.
 */
package com.baidu.duer.superapp.dma.setting.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.device.model.DmaDevice

class SettingBigItemData : BaseItemData() {
    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceInfo: DmaDevice

    /**
     * 标题
     */
    var title: String = ""

    /**
     * 操作对应的帮助文档链接
     */
    var helpLink: String = ""
    var card: MutableList<String> = mutableListOf()

    override fun isInvalid(): Boolean {
        return true
    }
}
