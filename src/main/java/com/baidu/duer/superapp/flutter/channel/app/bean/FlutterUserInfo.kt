/*
 * A serializable holder for a user's ids, names and portrait, where every field starts as null.
 */
package com.baidu.duer.superapp.flutter.channel.app.bean

import java.io.Serializable

class FlutterUserInfo : Serializable {
    var uid: String? = null
    var userName: String? = null
    var portrait: String? = null
    var displayName: String? = null
    var memberId: Long? = null
    var dumiId: Long? = null
}
