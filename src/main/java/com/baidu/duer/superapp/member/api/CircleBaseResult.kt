/*
 * Open serializable base for results: nullable status code and message, both starting null.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

open class CircleBaseResult : Serializable {
    var status: Int? = null
    var msg: String? = null
}
