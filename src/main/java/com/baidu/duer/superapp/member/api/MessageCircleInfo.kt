/*
 * Serializable circle entry made only of nullable strings; UserInvitedMessageInfo holds a list of
 * these.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class MessageCircleInfo : Serializable {
    var avatar: String? = null
    var deviceModel: String? = null
    var id: String? = null
    var name: String? = null
    var number: String? = null
}
