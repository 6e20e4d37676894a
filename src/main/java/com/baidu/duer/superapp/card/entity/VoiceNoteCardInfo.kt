/*
 * Holds a voice note card's title, details, icon and optional button; isInvalid always returns
 * false, so this check never rejects it.
 */
package com.baidu.duer.superapp.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import java.io.Serializable

class VoiceNoteCardInfo : BaseItemData() {
    var title: String? = null
    var details: String? = null
    var icon: String? = null
    var button: ButtonBean? = null

    override fun isInvalid(): Boolean {
        return false
    }

    class ButtonBean : Serializable {
        var text: String? = null
        var link: String? = null
    }
}
