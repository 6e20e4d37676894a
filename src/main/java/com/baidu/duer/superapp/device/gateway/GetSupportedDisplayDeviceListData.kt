/*
 * Holds the resources list of a display-device list response.
 */
package com.baidu.duer.superapp.device.gateway

import java.io.Serializable

class GetSupportedDisplayDeviceListData : Serializable {
    var resources: List<GetSupportedDisplayDeviceResource>? = null
}
