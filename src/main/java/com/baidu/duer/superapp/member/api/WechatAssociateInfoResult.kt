/*
 * Serializable response envelope pairing an optional WechatAssociateInfo payload with message and
 * status strings.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class WechatAssociateInfoResult: Serializable {
    var data: WechatAssociateInfo? = null
    var msg: String? = null
    var status: String? = null
}
