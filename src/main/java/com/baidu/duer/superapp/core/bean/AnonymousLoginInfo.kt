/*
 * Serializable anonymous-login settings, disabled by default, with an optional bind URL and
 * notice.
 */
package com.baidu.duer.superapp.core.bean

import java.io.Serializable

/**
 * 匿名账号配置信息
 */
class AnonymousLoginInfo : Serializable {
    var enable: Boolean = false

    var bindURL: String? = null

    var notice: NoticeInfo? = null
}
