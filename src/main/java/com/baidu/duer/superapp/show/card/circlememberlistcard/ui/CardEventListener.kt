/*
 * Callbacks that the member list adapter fires when a member row or the add tile is tapped.
 */
package com.baidu.duer.superapp.show.card.circlememberlistcard.ui

import com.baidu.duer.superapp.member.data.UserMember

interface CardEventListener {
    fun onMemberClick(targetUser: UserMember)
    fun onAddMemberClick()

}
