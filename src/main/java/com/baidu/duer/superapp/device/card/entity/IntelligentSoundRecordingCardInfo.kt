/*
 * Models a titled group of recording feature cards. Each card carries display text, an icon, a
 * link button, and hint, function, tag and introduction values kept as plain strings. isInvalid is
 * always false, so the framework never treats the item as invalid.
 */
package com.baidu.duer.superapp.device.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

import java.io.Serializable

class IntelligentSoundRecordingCardInfo : BaseItemData() {
    override fun isInvalid() = false

    var title: String? = null
    var card: List<CardBean>? = null

    class CardBean : Serializable {
        var title: String? = null
        var subTitle: String? = null
        var icon: String? = null
        var button: ButtonBean? = null
        var hintType: String? = null
        var functionType: String? = null
        var tag: String? = null
        var introduceLink: String? = null

        class ButtonBean : Serializable {
            var text: String? = null
            var link: String? = null
        }
    }
}
