/*
 * Gateway request parameters holding activity and request ids, a num count, device identity,
 * meeting id, partner list and sign; strings default to null.
 */
package com.baidu.duer.superapp.rtc.redpacket

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class RedPacketInfoRequestParams : GatewayReqParam() {

    var activityId: Long = 0L

    var requestId: String? = null

    var num = 0

    var deviceType: String? = null

    var deviceSn: String? = null

    var meetingId: String? = null

    var partnerList: List<String>? = null

    var sign: String? = null

}
