/*
 * Groups statistics reporting: each nested object holds a fixed event URL and a method that
 * forwards it to StatisticsUtil. Plain view and click events send only the URL. Share and entrance
 * clicks also attach the caller's source string as the ext0 parameter. The objects share no state
 * and can be called in any order.
 */
package app.config7

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * Each nested object reports one statistics event keyed by its evnonex URL.
 */
class RaiseStatistics {
    object MemberAlertShow {
        const val memberAlertShowUrl =
            "evnonex://jalvozo_raise_child_assistant/space/MemeberAlertShow"

        fun recordView() {
            StatisticsUtil.onEvent(memberAlertShowUrl)
        }
    }

    object MemberAlertClick {
        const val memberAlertClickUrl =
            "evnonex://jalvozo_raise_child_assistant/space/MemeberAlertClick"

        fun recordClick() {
            StatisticsUtil.onEvent(memberAlertClickUrl)
        }
    }

    object DownloadVideoClick {
        const val downloadVideoUrl =
            "evnonex://jalvozo_raise_child_assistant/ClickDownloadVideo"

        fun recordClick() {
            StatisticsUtil.onEvent(downloadVideoUrl)
        }
    }

    object ShareBabyClick {
        const val shareBabyUrl =
            "evnonex://jalvozo_raise_child_assistant/space/ShareBaby"
        const val wechatSource = "WECHAT"
        const val messageSource = "MESSAGE"

        fun recordShare(from: String) {
            // Only the two listed sources are reported, and any other string, including an empty
            // one, is dropped silently. For example, recordShare("WECHAT") sends ext0=WECHAT,
            // while recordShare("wechat") sends nothing because the comparison is case-sensitive.
            if (wechatSource == from || messageSource == from) {
                StatisticsUtil.onEventWithParams(
                    shareBabyUrl,
                    null,
                    mapOf(Pair("ext0", from))
                )
            }
        }
    }

    object EntrancePublishPage {
        const val publishPageUrl =
            "evnonex://jalvozo_raise_child_assistant/space/EntrancePublishPage"

        fun recordView() {
            StatisticsUtil.onEvent(publishPageUrl)
        }
    }

    object EntranceBabyAlbum {
        const val babyAlbumUrl =
            "evnonex://jalvozo_raise_child_assistant/space/EntranceBabyAlbum"

        fun recordView() {
            StatisticsUtil.onEvent(babyAlbumUrl)
        }
    }

    object EntranceClick {
        const val clickEntranceUrl =
            "evnonex://jalvozo_raise_child_assistant/ClickEntrance"
        const val quavoZaSource = "KING_KONG"
        const val homeCardSource = "HOME_CARD"
        const val userCenterSource = "USER_CENTER"

        fun recordClick(from: String) {
            // This uses the same filter as recordShare: only the three listed entry sources
            // produce an event, with the source passed as ext0, and unknown sources record
            // nothing.
            if (quavoZaSource == from || homeCardSource == from || userCenterSource == from) {
                StatisticsUtil.onEventWithParams(
                    clickEntranceUrl,
                    null,
                    mapOf(Pair("ext0", from))
                )
            }
        }
    }
}
