/*
 * Holds the data for one recording card: a title plus a list of CardBean entries, each with
 * display text, an icon and an optional button carrying text and a link.
 */
package com.baidu.duer.superapp.card

import com.baidu.android.skeleton.card.base.BaseItemData
import java.io.Serializable

class IntelligentSoundRecordingCardInfo : BaseItemData() {
    var title: String? = null
    var card: List<CardBean>? = null
    /**
     * Always false, so this data is never treated as invalid.
     */
    override fun isInvalid(): Boolean {
        return false
    }

    class CardBean : Serializable {
        var title: String? = null
        var subTitle: String? = null
        var icon: String? = null
        var introduceLink: String? = null
        var button: ButtonBean? = null
        var hintType: String? = null
        var functionType: String? = null
        var tag: String? = null

        class ButtonBean : Serializable {
            var text: String? = null
            var link: String? = null
        }
    }
}
