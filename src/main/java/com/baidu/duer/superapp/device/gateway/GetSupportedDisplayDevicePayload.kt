/*
 * Innermost payload that carries the DisplayDeviceItem list of one resource.
 */
package com.baidu.duer.superapp.device.gateway

import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem
import java.io.Serializable

class GetSupportedDisplayDevicePayload : Serializable {
    var list: List<DisplayDeviceItem>? = null
}
