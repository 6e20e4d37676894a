/*
 * A serializable contact with name, phone and avatar strings; each new instance gets a random UUID
 * id.
 */
package com.baidu.duer.superapp.watch.setting.bean

import java.io.Serializable
import java.util.UUID

class PersonBean : Serializable {
    var id:String? = UUID.randomUUID().toString()
    var name: String? = null
    var phone: String? = null
    var avatar: String? = null
}
