/*
 * Serializable, mutable record of one call's index, times and optional failure reason.
 */
package com.baidu.duer.superapp.show.card.welvono.utilities

import java.io.Serializable

class CallRecord : Serializable {
    var callIndex: Int = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var failReason: String? = null
    var connectedTime: Long = 0
}
