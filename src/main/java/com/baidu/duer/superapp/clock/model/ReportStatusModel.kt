/*
 * Serializable holder for a title, a click label, a token and an H5 link.
 */
package com.baidu.duer.superapp.clock.model

import java.io.Serializable

class ReportStatusModel : Serializable {

    var title: String? = null

    var clickText: String? = null

    var token: String? = null

    var clickH5Url: String? = null

}
