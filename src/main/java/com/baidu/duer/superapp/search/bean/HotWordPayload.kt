/*
 * Serializable payload wrapping an optional FindResource of hot words.
 */
package com.baidu.duer.superapp.search.bean

import java.io.Serializable

class HotWordPayload:Serializable {
    var findResource:FindResource? = null
}
