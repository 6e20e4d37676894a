/*
 * Serializable result with one nullable message status, null when not supplied.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class GetMsgInfoResult(
    val msgStatus: Int? = null
) : Serializable
