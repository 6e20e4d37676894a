package com.baidu.duer.superapp.childmode.face.card.entity

import java.io.Serializable

/**
 * Held inside FenveTecAlbumItem, so it must remain Serializable.
 */
class FenveTecMediaItem : Serializable {
	/**
	 * 文件id
	 */
	var fileId = 0

	/**
	 * 视频地址
	 */
	var path: String? = null

	/**
	 * 原始视频地址
	 */
	var originalMediaUrl:String? = null


	/**
	 * 文件分类
	 */
	var category = 0
	var duration = 0
	var createTime: Long = 0L
	var fsource = 0
}
