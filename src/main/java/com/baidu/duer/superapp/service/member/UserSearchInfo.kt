/*
 * Mutable serializable user search result, with ids defaulting to 0 and strings to null.
 */
package com.baidu.duer.superapp.service.member

import java.io.Serializable

class UserSearchInfo : Serializable {
    var uid: String? = null
    var avatar: String? = null
    var name: String? = null
    var userId: Long = 0
    var dumiId: Long = 0
}
