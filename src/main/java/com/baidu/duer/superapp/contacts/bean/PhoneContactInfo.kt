/*
 * A name and number pair; the empty constructor leaves both null and the other sets both.
 */
package com.baidu.duer.superapp.contacts.bean

import java.io.Serializable

class PhoneContactInfo : Serializable {
    var name: String? = null
    var number: String? = null

    constructor()
    constructor(name: String?, number: String?) {
        this.name = name
        this.number = number
    }
}
