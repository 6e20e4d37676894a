/*
 * Holds the data for a call transcription card as nested Serializable beans. CardBean carries a
 * title, links and a list of CardItem entries, each with an optional CardItemButton that may carry
 * AlertData for a guide dialog. isInvalid always returns false.
 */
package com.baidu.duer.superapp.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import java.io.Serializable

class CallTranscriptionCardInfo : BaseItemData() {
    var card: CardBean? = null

    override fun isInvalid(): Boolean = false

    class CardBean : Serializable {
        var title: String? = null
        var closeLink: String? = null
        var historyButton: Button? = null
        var list: List<CardItem>? = null
    }

    class Button : Serializable {
        var text: String? = null
        var link: String? = null
    }

    class CardItem : Serializable {
        var title: String? = null
        var subTitle: String? = null
        var icon: String? = null
        var button: CardItemButton? = null
    }

    class CardItemButton : Serializable {
        var text: String? = null
        var link: String? = null
        var alert: AlertData? = null
    }

    class AlertData : Serializable {
        var message: String? = null
        var contentImage: String? = null
        var button: Button? = null
    }
}
