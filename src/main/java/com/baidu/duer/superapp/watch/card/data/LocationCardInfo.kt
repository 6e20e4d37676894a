/*
 * A card data item that carries an optional template id and never reports itself invalid.
 */
package com.baidu.duer.superapp.watch.card.data

import com.baidu.android.skeleton.card.base.BaseItemData

class LocationCardInfo : BaseItemData() {
    var templateId: String? = null

    override fun isInvalid(): Boolean {
        return false
    }
}
