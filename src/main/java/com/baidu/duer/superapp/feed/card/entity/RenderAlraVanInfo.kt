/*
 * Feed card entity that carries only a template id; its isInvalid always returns false.
 */
package com.baidu.duer.superapp.feed.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

class RenderAlraVanInfo : BaseItemData() {
    var templateId: String? = null
    override fun isInvalid(): Boolean = false
}
