/*
 * Models a call transcription card for the card framework, with isInvalid always false. A titled
 * card holds entries, a history button and a close link. Each entry's button can carry alert data,
 * which has its own message, image and button. The nested types are Serializable so they can be
 * serialized.
 */
package com.baidu.duer.superapp.device.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

import java.io.Serializable

class CallTranscriptionCardInfo : BaseItemData() {

    override fun isInvalid() = false

    var card: CardBean? = null

    class CardBean : Serializable {
        var title: String? = null
        var list: List<CardItem>? = null
        var historyButton: Button? = null
        var closeLink: String? = null
    }

    class CardItem : Serializable {
        var icon: String? = null
        var subTitle: String? = null
        var title: String? = null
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

    class Button : Serializable {
        var text: String? = null
        var link: String? = null
    }


}
