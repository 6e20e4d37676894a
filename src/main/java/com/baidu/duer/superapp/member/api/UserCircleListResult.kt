/*
 * Serializable result holding a nullable list of CircleInfo, null until assigned.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class UserCircleListResult : Serializable {
    var list: List<CircleInfo>? = null
}
