/*
 * Serializable token response with status and msg, plus optional data of nullable strings: token,
 * expire, tokenAppid and several id fields.
 */
package com.baidu.duer.superapp.miniprogram.bean

import java.io.Serializable

class MiniTokenInfo : Serializable {
    var data: Data? = null
    var status: Int? = 0
    var msg: String = ""

    class Data : Serializable {
        var clientId: String? = null
        var cuid: String? = null
        var dumiId: String? = null
        var expire: String? = null
        var token: String? = null
        var tokenAppid: String? = null
        var uuid: String? = null
    }
}
