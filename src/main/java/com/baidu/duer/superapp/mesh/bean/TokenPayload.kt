/*
 * Open serializable holder of a single token string that subclasses extend.
 */
package com.baidu.duer.superapp.mesh.bean

import java.io.Serializable

open class TokenPayload : Serializable {
    var token: String = ""
}
