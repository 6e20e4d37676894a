/*
 * Response holder with a status code, a message and a Speed payload that declares no fields.
 */
package com.baidu.duer.superapp.business.settings.bean

import java.io.Serializable

 class IntelligentSpeedBean:Serializable{
    /**
     * 智能提速
     */
    class Speed:Serializable

    /**
     * 状态码
     */
    var status: Int = 0

    var msg: String? = null
    var data:Speed? = null

}
