/*
 * Holds the data for one album card as a mutable bean on BaseData. Strings default to empty and
 * the favorite flag defaults to false.
 */
package com.baidu.duer.superapp.audio.bean

import com.baidu.duer.superapp.audio.factory.bean.BaseData

/**
 * renderAlbum
 */
class RenderAlbumBean : BaseData() {
    /**
     * View type 104 sets album beans apart from the single (102) and song list (103) beans.
     */
    override var viewType: Int = 104

    var templateId: String = ""
    var id: String = ""
    var title: String = ""
    /**
     * Lateinit, so reading it before it is assigned throws, unlike the defaulted fields.
     */
    lateinit var tags: ArrayList<String>
    var titleSubtext1: String = ""
    var autoPlayLink: String = ""
    var cornerSignType: String = ""
    var rightCorner: String = ""
    var triangle: String = ""
    var favoriteUrl: String = ""
    var unfavoriteUrl: String = ""
    var isFavorited: Boolean = false
    var img: String = ""
    var playCount: String = ""
    lateinit var recommendQuery: ArrayList<String>
    lateinit var event: ArrayList<String>
    var resourceId: String = ""
}
