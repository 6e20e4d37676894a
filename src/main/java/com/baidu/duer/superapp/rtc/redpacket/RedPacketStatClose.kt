/*
 * Holds a close record: closed value, URI, meeting id, count and activity id.
 */
package com.baidu.duer.superapp.rtc.redpacket

import java.io.Serializable

class RedPacketStatClose : Serializable {
    var closed: Int = 0
    var uri: String? = null
    var meetingId: String? = null
    var count: Int = 0
    var activityId: Long = 0
}
