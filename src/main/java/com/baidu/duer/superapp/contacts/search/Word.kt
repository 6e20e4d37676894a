package com.baidu.duer.superapp.contacts.search

import java.io.Serializable

/**
 * 词语，主要用于词语搜索，每个Word对象对应搜索关键字中的一个词语
 *
 */
class Word : Serializable {
    /**
     * 词语在搜索关键字中的起始下标位置
     */
    var position = 0
    /**
     * 词语的长度
     */
    var length = 0
    /**
     * 词语的候选词语array，对应每一个中文字
     */
    var candicates: Array<String>? = null
    /**
     * 标志词语是否是拼音
     */
    var isPinYin = false
}
