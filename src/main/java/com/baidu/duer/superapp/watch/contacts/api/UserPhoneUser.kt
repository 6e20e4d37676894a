/*
 * Serializable user record whose dumiUid, mobile phone and token are nullable strings.
 */
package com.baidu.duer.superapp.watch.contacts.api

import java.io.Serializable

class UserPhoneUser : Serializable {

    var dumiUid: String? = null
    var mobilephone: String? = null
    var thirdToken: String? = null
}
