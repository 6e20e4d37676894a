/*
 * Serializable profile fields for a virtual circle user, using snake_case names. The two switches
 * are nullable Int, so an unset switch is null rather than a number.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class CircleUserVirtualInfo : Serializable {
    var nickname: String? = null
    var birthday: String? = null
    var avatar: String? = null
    var family_role: String? = null
    var music_language: List<String>? = null
    var music_type: List<String>? = null
    var music_singer: List<String>? = null
    var voiceprint_switch: Int? = null
    var personal_collect_switch: Int? = null
}
