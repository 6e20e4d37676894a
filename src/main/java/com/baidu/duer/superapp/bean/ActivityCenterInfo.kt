/*
 * Serializable wrapper whose only field, data, holds a nullable ActivityCenterData.
 */
package com.baidu.duer.superapp.bean

import java.io.Serializable

class ActivityCenterInfo : Serializable {
    var data: ActivityCenterData? = null
}
