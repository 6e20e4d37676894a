/*
 * Serializable mutable holder for a word's pinyin flag, length, candicates and position.
 */
package com.baidu.duer.superapp.watch.contacts.search

import java.io.Serializable

class Word : Serializable {
    var isPinYin: Boolean = false
    var length: Int = 0
    var candicates: Array<String>? = null
    var position: Int = 0
}
