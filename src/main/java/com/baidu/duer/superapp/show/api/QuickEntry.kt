/*
 * Serializable holder for a single text field that defaults to empty.
 */
package com.baidu.duer.superapp.show.api

import java.io.Serializable

class QuickEntry : Serializable {
    var text: String = ""
}
