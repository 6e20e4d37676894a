/*
 * Models a promotion response as a status and message around an optional Data block of banner,
 * icon, title, VIP-purchase texts and links. Every field is nullable and starts null, so callers
 * must handle any part being absent.
 */
package com.baidu.duer.superapp.service.capture

import java.io.Serializable

class CapturePromotionVipInfo : Serializable {
    var data: Data? = null

    var message: String? = null

    var status: String? = null

    class Data : Serializable {
        var clickUrl: String? = null

        var banner: String? = null

        var icon: String? = null

        var title: String? = null

        var desc: String? = null

        /**
         * Styled title segments, each pairing a piece of text with its own color string.
         */
        var titleStyleTexts: List<DescStyleText>? = null

        var type: Int? = null

        /**
         * vip信息
         */
        var isVip: Boolean? = null

        var playerBuyVipText: String? = null

        var introduceImage: String? = null

        var introduceClickUrl: String? = null

        var expiredVideoButtonUrl: String? = null

        var expiredVideoButtonImage: String? = null
    }

    class DescStyleText : Serializable {
        var text: String? = null
        var color: String? = null
    }
}
