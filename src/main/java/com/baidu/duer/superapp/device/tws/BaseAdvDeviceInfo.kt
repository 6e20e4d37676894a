/*
 * Serializable base pairing a device type byte with a version byte, which defaults to -1 when
 * omitted.
 */
package com.baidu.duer.superapp.device.tws

import java.io.Serializable

open class BaseAdvDeviceInfo(
        var deviceType: Byte,
        var deviceVersion: Byte = -1
) : Serializable
