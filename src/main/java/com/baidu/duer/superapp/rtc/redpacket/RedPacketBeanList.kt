/*
 * Pairs an optional title with an optional, mutable list of award beans.
 */
package com.baidu.duer.superapp.rtc.redpacket

import java.io.Serializable

class RedPacketBeanList : Serializable {

    var title: String? = null
    var data: MutableList<RedPacketBean>? = null

}
