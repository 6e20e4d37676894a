/*
 * Serializable holder for one optional password string.
 */
package com.baidu.duer.superapp.childmode.dlp.bean

import java.io.Serializable

class PasswordStructure : Serializable {
    var password: String? = null
}
