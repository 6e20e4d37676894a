/*
 * Serializable pair of an error code and its description, defaulting to 0 and empty.
 */
package com.baidu.duer.superapp.calltranscription.model

import java.io.Serializable

data class CallTransError (
        val errorCode: Int = 0,
        val errorDesc: String = ""
) : Serializable
