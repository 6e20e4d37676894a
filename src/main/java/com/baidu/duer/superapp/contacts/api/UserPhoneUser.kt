/*
 * Serializable user identity; unlike in UserPhoneDevice, dumiUid here is a String.
 */
package com.baidu.duer.superapp.contacts.api

import java.io.Serializable

class UserPhoneUser : Serializable {
    var dumiUid: String? = null// 鸣鸣号
    var mobilephone: String? = null// 手机号
    var thirdToken: String? = null// 认证 token
}
