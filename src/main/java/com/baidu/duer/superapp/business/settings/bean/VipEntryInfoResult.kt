/*
 * Models a VIP entry response as nested serializable holders: a resource list whose payloads each
 * group three optional sections, a plain VIP link, a tab with active and inactive icons, and a
 * center card with its own entry list and button. Every field is nullable and starts null, so
 * readers must null-check each level down.
 */
package com.baidu.duer.superapp.business.settings.bean

import com.baidu.duer.superapp.network.BaseEntity
import java.io.Serializable

 class VipEntryInfoResult :BaseEntity() {

    var dataBean: DataBean? = null

    class DataBean : Serializable {
        var resources: MutableList<ResourceBean>? = null
    }

    class ResourceBean : Serializable {
        var payload: Payload? = null
    }

    class Payload : Serializable {

        var vipInfo: VipInfo? = null

        var vipTabInfo: VipTabInfo? = null

        var vipCenterEntry: VipCenterEntry? = null

    }

    class VipInfo : Serializable {
        /**
         * Enabled is a nullable Boolean, so absent, false and true are three states a caller must
         * tell apart; the same holds in VipTabInfo and VipCenterEntry.
         */
        var enabled: Boolean? = null
        var clickUrl: String? = null
        var iconUrl: String? = null
    }

    class VipTabInfo : Serializable {
        var enabled: Boolean? = null
        var title: String? = null
        var contentUrl: String? = null

        var iconInfo: IconInfo? = null
    }

    class IconInfo : Serializable {
        var activeImageUrl: String? = null
        var inactiveImageUrl: String? = null
    }

    class VipCenterEntry : Serializable {
        var enabled: Boolean? = null
        var backgroundUrl: String? = null
        var title: String? = null
        var subTitle: String? = null
        var iconUrl: String? = null

        /**
         * Each Entry carries its own Button and HeaderInfo, separate from the card-level button
         * below.
         */
        var entryList: MutableList<Entry>? = null

        var button: Button? = null
    }

    class Entry : Serializable {
        var backgroundUrl: String? = null
        var title: String? = null
        var subTitle: String? = null

        var button: Button? = null

        var headerInfo: HeaderInfo? = null
    }

    /**
     * Shared by VipCenterEntry and Entry.
     */
    class Button : Serializable {
        var backgroundUrl: String? = null
        var text: String? = null
        var clickUrl: String? = null
    }

    class HeaderInfo : Serializable {
        var backgroundUrl: String? = null
        var text: String? = null
    }
}
