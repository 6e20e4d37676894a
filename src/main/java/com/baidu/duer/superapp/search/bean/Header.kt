/*
 * Serializable bean of nullable namespace, name and version strings, used as Resource's header.
 */
package com.baidu.duer.superapp.search.bean

import java.io.Serializable

class Header:Serializable {
    var namespace:String?=null
    var name:String?=null
    var version:String?=null
}
