/*
 * Payload carrying a device's serial number, rand, signature, product id and firmware version,
 * each nullable.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.dcs.util.message.Payload

class DeviceConnectedPayload(
    var serialNumber: String?,
    var rand: String?,
    var signature: String?,
    var productId: String?,
    var firmwareVersion: String?
) : Payload()
