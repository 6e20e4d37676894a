/*
 * Serializable activity-centre entry holding a nullable enable flag, title, subtitle and URL.
 */
package com.baidu.duer.superapp.bean

import java.io.Serializable

//活动中心
class ActivityCenterData : Serializable {
    var enable: Boolean? = null
    var subTitle: String? = null
    var title: String? = null
    var url: String? = null
}
