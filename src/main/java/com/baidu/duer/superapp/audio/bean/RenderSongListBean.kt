/*
 * Holds the data for one song list card as a mutable bean on BaseData. Its fields match the album
 * bean's except that it has no subtitle.
 */
package com.baidu.duer.superapp.audio.bean

import com.baidu.duer.superapp.audio.factory.bean.BaseData

/**
 * renderSongList
 */
class RenderSongListBean : BaseData() {
    override var viewType: Int = 103

    var templateId: String = ""
    var id: String = ""
    var title: String = ""
    lateinit var tags: ArrayList<String>
    var autoPlayLink: String = ""
    var cornerSignType: String = ""
    var favoriteUrl: String = ""
    var unfavoriteUrl: String = ""
    var isFavorited: Boolean = false
    var rightCorner: String = ""
    var triangle: String = ""
    var img: String = ""
    var playCount: String = ""
    /**
     * Like tags and event, this list is lateinit and must be set before any read.
     */
    lateinit var recommendQuery: ArrayList<String>
    lateinit var event: ArrayList<String>
    var resourceId: String = ""
}
