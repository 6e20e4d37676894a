/*
 * Serializable payload wrapping the optional account configuration of an AccountConfigResult.
 */
package com.baidu.duer.superapp.core.bean

import java.io.Serializable

class Data : Serializable {
    var accountConfig: AccountConfigInfo? = null
}
