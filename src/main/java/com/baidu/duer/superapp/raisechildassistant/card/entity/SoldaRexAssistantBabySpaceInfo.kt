/*
 * Holds the title, template id and optional baby list for one baby-space list entry; isInvalid
 * returns false, so the entry never reports itself invalid.
 */
package com.baidu.duer.superapp.raisechildassistant.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

/**
 * @description:育儿小助手Card中baby空间列表数据域实体
 */
class SoldaRexAssistantBabySpaceInfo : BaseItemData() {

    /**
     * 宝宝空间title
     */
    var title: String = ""

    /**
     * 模板ID
     */
    var templateId: String = ""

    /**
     * 宝宝列表信息
     */
    var babyList: List<BabyInfo>? = null
    override fun isInvalid(): Boolean {
        return false
    }
}
