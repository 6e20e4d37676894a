/*
 * Serializable holder for a person's optional id, name and avatar strings.
 */
package com.baidu.duer.superapp.childmode.dlp.bean

import java.io.Serializable

class PersonStructure : Serializable {
    var id: String? = null
    var name: String? = null
    var avatar: String? = null
}
