/*
 * Serializable pair of nullable text and image address, both null until set.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class ObserverCircleConfig : Serializable {
    var content: String? = null
    var imageUrl: String? = null
}
