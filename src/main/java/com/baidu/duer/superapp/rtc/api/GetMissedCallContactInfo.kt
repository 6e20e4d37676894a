/*
 * Serializable record of one missed-call entry; every field is nullable and defaults to null, so
 * any value the response leaves out stays null.
 */
package com.baidu.duer.superapp.rtc.api

import java.io.Serializable

/**
 * @desc:未接来电列表请求响应数据
 */
class GetMissedCallContactInfo:Serializable {
    var duSn : String? = null
    var userId : String? = null
    var number : Long? = null
    var name : String? = null
    var thumbUrl : String? = null
    var deviceType : String? = null
    var callTime : Long? = null
}
