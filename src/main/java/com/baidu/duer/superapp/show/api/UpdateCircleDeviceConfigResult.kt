/*
 * Serializable write result with a status code, 0 by default, and an optional message.
 */
package com.baidu.duer.superapp.show.api

import java.io.Serializable

class UpdateCircleDeviceConfigResult : Serializable {
    var status: Int = 0
    var msg: String? = null
}
