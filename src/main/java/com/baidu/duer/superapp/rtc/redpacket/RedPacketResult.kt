/*
 * Carries a nullable error code and a hongBaoData string, both unset by default.
 */
package com.baidu.duer.superapp.rtc.redpacket

import java.io.Serializable

class RedPacketResult : Serializable {

    var errorCode: Int? = null
    var hongBaoData: String? = null
}
