/*
 * Serializable requestee reference nested in UserInvitedMessageInfo; its id defaults to zero and
 * its text fields to null.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class MessageRequesteeInfo : Serializable {
    var avatar: String? = null
    var id: Long = 0
    var name: String? = null
}
