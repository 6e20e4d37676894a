/*
 * Serializable user whose fields default to empty values, never null.
 */
package com.baidu.duer.superapp.show.api

import java.io.Serializable

class UserBean : Serializable {
    var id: String = ""
    var name: String = ""
    var avatar: String = ""
    var rtcUri: RtcUriBean = RtcUriBean()
    var isActive: Boolean = false

    val isDevice: Boolean
        get() = rtcUri.uid.endsWith("@HARD")
}
