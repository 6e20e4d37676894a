/*
 * Serializable message item whose fields all default to null, so each must be null-checked before
 * use. user nests a UserBean with its rtcUri.
 */
package com.baidu.duer.superapp.show.api

import java.io.Serializable

class MessageTypeItemBean : Serializable {
    var selected : Boolean? = null
    var audience : List<String>? = null
    var url : String? = null
    var clickedUrl : String? = null
    var thumbnail : String? = null
    var status : String? = null
    var width : Int? = null
    var height : Int? = null
    var type : String? = null
    var text : String? = null
    var durationInSeconds : Int? = null
    var name : String? = null
    var id : Long? = null
    var mode : String? = null
    var expire : Long? = null
    var user: UserBean? = null
}
