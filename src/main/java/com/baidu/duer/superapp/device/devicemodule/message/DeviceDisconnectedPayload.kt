/*
 * Payload naming a device by serial number, product id and firmware version.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.dcs.util.message.Payload

class DeviceDisconnectedPayload(
    var serialNumber: String?, var productId: String?,
    var firmwareVersion: String?
) : Payload() {

    /**
     * Null fields print as the text null inside the quotes, for example serialNumber='null'.
     */
    override fun toString(): String {
        return ("DeviceDisconnectedPayload{"
                + "serialNumber='" + serialNumber + '\''
                + ", productId='" + productId + '\''
                + ", firmwareVersion='" + firmwareVersion + '\''
                + '}')
    }
}
