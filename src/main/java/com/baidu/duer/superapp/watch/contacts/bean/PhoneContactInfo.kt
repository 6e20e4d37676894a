/*
 * Serializable name and number pair that can be built empty or with both values at once.
 */
package com.baidu.duer.superapp.watch.contacts.bean

import java.io.Serializable

class PhoneContactInfo : Serializable{
    var name: String? = null
    var number: String? = null

    constructor() {}

    constructor(name: String?, number: String?) {
        this.name = name
        this.number = number
    }
}
