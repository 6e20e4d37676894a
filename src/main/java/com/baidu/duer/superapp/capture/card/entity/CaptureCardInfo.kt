/*
 * Card item data that carries a template id and an enabled flag, and never reports itself invalid.
 */
package com.baidu.duer.superapp.capture.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

class CaptureCardInfo : BaseItemData() {

    var templateId: String = ""
    var enable: Boolean = false

    override fun isInvalid(): Boolean {
        return false
    }
}
