/*
 * Holds the data for one single-track card as a mutable bean on BaseData. Unlike the album and
 * song list beans, it has an actor field and no subtitle.
 */
package com.baidu.duer.superapp.audio.bean

import com.baidu.duer.superapp.audio.factory.bean.BaseData

/**
 * renderSingle
 */
class RenderSingleBean : BaseData() {
    /**
     * View type 102 marks this bean apart from the album (104) and song list (103) beans.
     */
    override var viewType: Int = 102

    var templateId: String = ""
    var id: String = ""
    var title: String = ""
    var actor: String = ""
    var autoPlayLink: String = ""
    var cornerSignType: String = ""
    lateinit var tags: ArrayList<String>
    var favoriteUrl: String = ""
    var unfavoriteUrl: String = ""
    var isFavorited: Boolean = false
    var rightCorner: String = ""
    var triangle: String = ""
    var img: String = ""
    var playCount: String = ""
    lateinit var recommendQuery: ArrayList<String>
    lateinit var event: ArrayList<String>
    var resourceId: String = ""
}
