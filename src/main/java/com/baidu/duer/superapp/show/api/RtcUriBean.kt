/*
 * Serializable holder for a uid; UserBean.isDevice checks its suffix.
 */
package com.baidu.duer.superapp.show.api

import java.io.Serializable

class RtcUriBean : Serializable {
    var uid: String = ""
}
