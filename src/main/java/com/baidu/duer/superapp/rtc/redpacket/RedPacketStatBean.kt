/*
 * Holds red packet statistics: HTTP ok and no counts, rains, result, count, local, meeting id,
 * activity id and URI.
 */
package com.baidu.duer.superapp.rtc.redpacket

import java.io.Serializable

class RedPacketStatBean : Serializable{
    var httpOk: Int = 0
    var httpNo: Int = 0
    var rains: Int = 0
    var result: Int = 0
    var local: String? = null
    var meetingId: String? = null
    var count: Int = 0
    var activityId: Long = 0
    var uri: String? = null
}
