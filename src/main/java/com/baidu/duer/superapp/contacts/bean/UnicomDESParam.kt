/*
 * Groups cuei, phone, userId and nested client and device ids; Params implements Serializable too,
 * so the whole object serializes.
 */
package com.baidu.duer.superapp.contacts.bean

import java.io.Serializable

/**
 * 用于加密解密对象
 */
class UnicomDESParam : Serializable {
    var cuei: String? = null
    var phone: String? = null
    var params: Params? = null
    var userId: String? = null


    class Params(@Suppress("unused") var dumiClientId: String?, @Suppress("unused") var dumiDeviceId: String?)  : Serializable
}
