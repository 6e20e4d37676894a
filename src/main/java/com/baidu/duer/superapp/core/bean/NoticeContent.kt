/*
 * Serializable notice text, made of an optional title and body content that are both null by
 * default.
 */
package com.baidu.duer.superapp.core.bean

import java.io.Serializable

class NoticeContent : Serializable {
    var title: String? = null

    var content: String? = null
}
