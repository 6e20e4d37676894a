/*
 * Holds one page, or the gathered pages, of bound devices parsed from JSON, together with the
 * index to request next.
 */
package com.baidu.duer.superapp.dma.setting.dualconnection.model

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * 双链接-已绑定列表设备信息
 *
 */
class BondDeviceListModel : Serializable {
    @JSONField(name = "device_list")
    var deviceModelList: ArrayList<BondDeviceModel>? = null

    //下一次调用getBondDeviceList入参的值
    @JSONField(name = "next_index")
    var nextBondDeviceIndex: Int = 0

    //当前获取的列表index
    var currentBondDeviceIndex: Int = 0

    /**
     * Empties the list in place and zeroes both indices.
     */
    fun reset() {
        deviceModelList?.clear()
        nextBondDeviceIndex = 0
        currentBondDeviceIndex = 0
    }

}
