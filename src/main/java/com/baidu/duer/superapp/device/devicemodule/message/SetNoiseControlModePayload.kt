/*
 * Payload carrying a single noise control mode string, empty by default.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.dcs.util.message.Payload

class SetNoiseControlModePayload : Payload() {
    var mode: String? = ""
}
