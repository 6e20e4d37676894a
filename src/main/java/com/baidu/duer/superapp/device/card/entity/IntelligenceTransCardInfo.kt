/*
 * Card data with a title, a token, a history link and a list of function entries, each holding an
 * icon, texts, hint and function types, an introduction link and an optional button with text and
 * link.
 */
package com.baidu.duer.superapp.device.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import java.io.Serializable

/**
 * 识屏翻译卡片
 */

class IntelligenceTransCardInfo : BaseItemData() {
    var title: String? = null
    var token: String? = null
    var card: List<CardBean>? = null
    var history: HistoryBean? = null

    class CardBean : Serializable{
        var icon: String? = null
        var title: String? = null
        var subTitle: String? = null
        var button: ButtonBean? = null
        var hintType: String? = null
        var functionType: String? = null
        var introduceLink: String? = null

        class ButtonBean : Serializable{
            var text: String? = null
            var link: String? = null
        }

    }

    class HistoryBean : Serializable {
        var link: String? = null
        var title: String? = null
    }

    /**
     * Always returns false, so no field, not even a null card list, makes this item count as
     * invalid.
     */
    override fun isInvalid(): Boolean {
        return false
    }
}
