/*
 * Serializable pair of notice contents, one for index and one for popup.
 */
package com.baidu.duer.superapp.core.bean

import java.io.Serializable

class NoticeInfo : Serializable {
    var index: NoticeContent? = null

    var popup: NoticeContent? = null
}
