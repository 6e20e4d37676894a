/*
 * One bound device parsed from JSON; the view model matches entries by mac and updates only the
 * two connection fields.
 */
package com.baidu.duer.superapp.dma.setting.dualconnection.model

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * 已绑定设备信息
 *
 */
class BondDeviceModel : Serializable {
    var mac: String = ""

    var name: String = ""

    @JSONField(name = "device_type")
    var deviceType: Int = 0

    // 连接端数(bitmask，1: 左圈 2: 右圈 0: 未连接)
    @JSONField(name = "connect_status")
    var connectStatus = 0

    // 连接总数
    @JSONField(name = "connect_count")
    var connectCount = 0
}
