/*
 * Serializable content item of three nullable strings, each null until assigned.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class ObserverContent : Serializable {
    var content: String? = null
    var thumbnail: String? = null
    var title: String? = null
}
