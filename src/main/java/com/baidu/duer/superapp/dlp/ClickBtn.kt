/*
 * Holds a button's label text and action string, both empty by default.
 */
package com.baidu.duer.superapp.dlp

import java.io.Serializable

class ClickBtn : Serializable {
    var text: String? = ""
    var action: String? = ""
}
