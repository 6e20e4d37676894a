/*
 * Serializable response with a message, a status that defaults to 0, and a nested mobsdkEnable
 * switch that defaults to false.
 */
package com.baidu.duer.superapp.bean

import java.io.Serializable

class SwitchInfoBean : Serializable {
    var msg: String? = null
    var status = 0
    var data: SwitchInfo? = null

    class SwitchInfo : Serializable {
        var mobsdkEnable = false
    }
}
