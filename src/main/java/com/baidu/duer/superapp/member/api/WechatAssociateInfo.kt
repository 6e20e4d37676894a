/*
 * Serializable holder of nullable strings, all null by default, carrying account and device
 * identifiers, a share code, an authority list and share text.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class WechatAssociateInfo : Serializable {
    var client_id: String? = null
    var open_id: String? = null
    var dumi_id: String? = null
    var device_id: String? = null
    var share_code: String? = null
    var authority_list: String? = null
    var share_url: String? = null
    var share_title: String? = null
    var share_desc: String? = null
}
