/*
 * Serializable response wrapper, with status defaulting to -1 plus an optional message and data.
 */
package com.baidu.duer.superapp.core.bean

import java.io.Serializable

class AccountConfigResult : Serializable {
    var status = -1

    var msg: String? = null

    var data: Data? = null
}
