/*
 * Serializable bean pairing an optional title with an optional HotWord list.
 */
package com.baidu.duer.superapp.search.bean

import java.io.Serializable

class FindResource:Serializable {
    var title:String?=null
    var list:List<HotWord>?=null
}
