/*
 * Response entity for the display-device list call; its content sits under data.
 */
package com.baidu.duer.superapp.device.gateway

import com.baidu.duer.superapp.network.BaseEntity

class GetSupportedDisplayDeviceListResp : BaseEntity() {
    var data: GetSupportedDisplayDeviceListData? = null
}
