/*
 * Models a single voice note card with a title, an icon, detail text and one text-and-link button.
 * isInvalid always returns false.
 */
package com.baidu.duer.superapp.device.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

import java.io.Serializable

class VoiceNoteCardInfo : BaseItemData() {
    override fun isInvalid() = false

    var title: String? = null
    var icon: String? = null
    var details: String? = null
    var button: ButtonBean? = null

    class ButtonBean : Serializable {
        var text: String? = null
        var link: String? = null
    }
}
