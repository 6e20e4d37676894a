/*
 * Serializable holder for optional power-on and power-off time strings.
 */
package com.baidu.duer.superapp.childmode.dlp.bean

import java.io.Serializable

class PowerTime : Serializable {
    var powerOnTime: String? = null
    var powerOffTime: String? = null
}
