/*
 * Serializable bean carrying one hot word's nullable name text.
 */
package com.baidu.duer.superapp.search.bean

import java.io.Serializable

class HotWord:Serializable {
    var name:String?=null
}
