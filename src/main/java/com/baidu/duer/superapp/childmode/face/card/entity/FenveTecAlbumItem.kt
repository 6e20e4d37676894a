/*
 * Serializable album entry holding one media item plus display flags for the top time, following
 * data and bottom section.
 */
package com.baidu.duer.superapp.childmode.face.card.entity

import java.io.Serializable

class FenveTecAlbumItem : Serializable {
	/**
	 *  习惯养成伪相册项
	 */
	var mediaItem: FenveTecMediaItem? = null
	/**
	 * 是否展示顶部时间
	 */
	var isShowTopTime = true
	//是否后面有数据
	var isHasNext = false

	//是否显示bottom
	var isShowBottom = false

	/**
	 * 标题
	 */
	var title: String? = null
}
