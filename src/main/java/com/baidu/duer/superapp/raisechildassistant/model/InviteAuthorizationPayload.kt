/*
 * Fields parsed from an invitation notification's JSON payload; the provider uses the avatar, baby
 * id and invited user id when building the pop-up.
 */
package com.baidu.duer.superapp.raisechildassistant.model

import java.io.Serializable

class InviteAuthorizationPayload : Serializable {
    var babyId: String? = null
    var invitedUserId: String? = null
    var push_origin: String? = null
    var push_message_id: String? = null
    var babyName: String? = null
    var inviteUserName: String? = null
    var avatar: String? = null
    var isSupportSoldaRexDevice: Boolean? = null
}
