/*
 * Groups three optional string lists: language, style and player.
 */
package com.baidu.duer.superapp.member.data

import androidx.annotation.Keep

@Keep
data class UserMusic(
    val language: List<String>?,
    val style: List<String>?,
    val player: List<String>?
)
