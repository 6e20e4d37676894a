/*
 * Pairs a user row with its circle join row for Room query results.
 */
package com.baidu.duer.superapp.member.data

import androidx.annotation.Keep
import androidx.room.Embedded

@Keep
data class UserMember(
    @Embedded
    var user: User,
    @Embedded
    var join: CircleUserJoin
)
