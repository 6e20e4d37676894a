/*
 * Result type adding a nullable avatar string to CircleBaseResult's status and message.
 */
package com.baidu.duer.superapp.member.api

class CircleAvatarResult : CircleBaseResult() {
    var avatar: String? = null
}
