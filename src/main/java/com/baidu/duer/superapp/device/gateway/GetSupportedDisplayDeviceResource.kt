/*
 * One resource entry of the response, wrapping its payload.
 */
package com.baidu.duer.superapp.device.gateway

import java.io.Serializable

class GetSupportedDisplayDeviceResource : Serializable {
    var payload: GetSupportedDisplayDevicePayload? = null
}
