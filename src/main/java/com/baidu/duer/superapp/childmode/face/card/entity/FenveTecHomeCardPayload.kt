/*
 * Serializable home-card data: an OOBE flag and url, the habit plan list, a description, and
 * completed and uncompleted task counts; isInvalid always reports false.
 */
package com.baidu.duer.superapp.childmode.face.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import java.io.Serializable

class FenveTecHomeCardPayload : BaseItemData(), Serializable {
	var isOobe:Boolean = false
	var habitList:List<FenveTecPlanItem>? = null

	var oobeUrl:String = ""

	var desc:String=""

	//完成，未完成任务数量
	var completedCount:Int = 0
	var uncompletedCount:Int = 0


	override fun isInvalid(): Boolean {
		return false
	}

	class CompletionCounts(val completedCount:Int,val uncompletedCount:Int,val desc:String?)
}
