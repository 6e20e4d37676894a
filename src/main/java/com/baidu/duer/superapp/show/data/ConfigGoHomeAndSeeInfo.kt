/*
 * Item data with a template id and a nullable enableHiChat flag; it never reports invalid.
 */
package com.baidu.duer.superapp.show.data

import com.baidu.android.skeleton.card.base.BaseItemData

class ConfigGoHomeAndSeeInfo(
    var templateId: String = "",
    var enableHiChat: Boolean? = null
) : BaseItemData() {
    override fun isInvalid(): Boolean {
        return false
    }
}
