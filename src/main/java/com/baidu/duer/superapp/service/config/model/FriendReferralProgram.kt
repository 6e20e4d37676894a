/*
 * Immutable holder for an enable flag and three strings, each nullable.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class FriendReferralProgram(
    val enable: Boolean?,
    val linkUrl: String?,
    val title: String?,
    val imageUrl: String?
)
