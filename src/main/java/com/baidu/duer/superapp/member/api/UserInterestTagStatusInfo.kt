/*
 * Serializable single interest tag with its name and an Int status that defaults to zero.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class UserInterestTagStatusInfo : Serializable {
    var name: String? = null
    var status: Int = 0
}
