/*
 * Serializable invitation message naming who invited, the invited requestee and the circles it
 * comes from.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class UserInvitedMessageInfo : Serializable{
    var circleType: Int = 0
    var clientId: String? = null
    var message: String? = null
    var msgId: String? = null
    /**
     * Nullable Long, so an absent timestamp is null rather than zero.
     */
    var requestTimestamp: Long? = null
    var requestee: MessageRequesteeInfo? = null
    var requester: String? = null
    var requestername: String? = null
    var requesterphone: String? = null
    var requesterpicture: String? = null
    var senderDeviceType: String? = null
    var sourcenemos: List<MessageCircleInfo>? = null
}
