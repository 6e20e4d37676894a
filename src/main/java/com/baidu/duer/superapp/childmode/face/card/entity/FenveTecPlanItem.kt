/*
 * Serializable habit plan entry holding its type, title, images, and progress and expiry strings,
 * plus optional expiry details, status details and an album item; toString shows only the type and
 * title.
 */
package com.baidu.duer.superapp.childmode.face.card.entity

import java.io.Serializable

class FenveTecPlanItem :Serializable{
	var habitType = 0
	var title: String? = null
	var iconUrl: String? = null
	var imageUrl: String? = null
	var progress: String? = null
	var expirationTime: String? = null
	var status: String? = null
	var expirationInfo: ExpirationInfo? = null //过期提示数据
	var statusInfo: StatusInfo? = null  //状态信息
	var albumItem: FenveTecAlbumItem? = null

	override fun toString(): String {
		return "habitType: $habitType title: $title"
	}

	class StatusInfo : Serializable {
		var color = 0
		var desc: String? = null

		var url: String? = null


		/**
		 * Defaults to an empty string rather than null.
		 */
		var status = ""
	}

	class ExpirationInfo : Serializable {
		var text = ""
		var color = 0
	}
}
