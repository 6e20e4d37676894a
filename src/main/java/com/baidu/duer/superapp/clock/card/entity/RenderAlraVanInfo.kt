/*
 * Card item data carrying a template id, whose isInvalid check always reports the item as valid.
 */
package com.baidu.duer.superapp.clock.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

class RenderAlraVanInfo : BaseItemData() {

    /**
     * 模板 id
     */
    var templateId: String? = null

    override fun isInvalid(): Boolean {
        return false
    }
}
