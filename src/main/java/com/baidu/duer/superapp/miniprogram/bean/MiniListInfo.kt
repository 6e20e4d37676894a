/*
 * Serializable list response with status and msg, plus optional data whose items each carry appid,
 * icon, name, profile and a nullable status flag.
 */
package com.baidu.duer.superapp.miniprogram.bean

import java.io.Serializable

class MiniListInfo : Serializable {
    var data: Data? = null
    var status: Int? = 0
    var msg: String = ""

    class Data : Serializable {
        var list: ArrayList<InfoItem>? = null
    }

    class InfoItem : Serializable {
        var appid: String? = null
        var icon: String? = null
        var name: String? = null
        var profile: String? = null
        var status: Boolean? = null
    }
}
