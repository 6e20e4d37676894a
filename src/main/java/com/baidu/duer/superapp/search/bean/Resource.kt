/*
 * Generic Serializable envelope of a nullable Header and payload; the payload object must itself
 * be Serializable for serialization to succeed.
 */
package com.baidu.duer.superapp.search.bean

import java.io.Serializable

class Resource<T>:Serializable{

    var header: Header?=null

    var payload: T?=null
}
