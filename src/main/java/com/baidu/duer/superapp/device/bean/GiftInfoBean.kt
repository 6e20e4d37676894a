/*
 * Serializable gift response with a status, a message, and optional data saying whether a gift
 * exists and where it links.
 */
package com.baidu.duer.superapp.device.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class GiftInfoBean : Serializable {
    var data: GiftInfo? = null
    var msg: String? = null
    var status: Int = 0

    class GiftInfo : Serializable {
        var hasGift: Boolean = false
        var linkUrl: String = ""

    }
}
