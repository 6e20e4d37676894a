/*
 * Open base payload for peripheral state, extended by the sound box and Tws payloads;
 * firmwareVersion starts null while every other field starts empty.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.dcs.util.message.Payload

open class DmaPeripheralStatePayload : Payload() {
    var firmwareVersion: String? =null
    var serialNumber: String? = ""
    var rand: String? = ""
    var signature: String? = ""
    var productId: String? = ""
    var signatureMethod: String? = ""
    var soundMode: String? = ""
}
