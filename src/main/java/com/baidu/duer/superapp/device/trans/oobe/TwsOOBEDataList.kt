/*
 * Holds the serializable guide content: a welcome text and an ordered list of cards, each with a
 * top resource description and its strings. Resource type and action are kept as strings and
 * compared elsewhere with the enum names.
 */
package com.baidu.duer.superapp.device.trans.oobe

import java.io.Serializable

class TwsOOBEDataList : Serializable {
    var welcome = ""
    var twsOOBECardInfos: MutableList<TwsOOBECardInfo> = ArrayList()

    class TwsOOBECardInfo : Serializable {

        var topResources = ResourcesInfo()
        var bottomTitle = ""
        var bottomHint = ""
        var warningTips = ""
        var warningDialogContent = ""
        var skipStatistics = ""
        var nextStatistics = ""
        var nextButtonText = ""
        // The default equals ActionType.UNKNOW's name, so a card without an action triggers no
        // special handling on Next.
        var action = "UNKNOW"

        var interruptedStartSpeech = false


        class ResourcesInfo : Serializable {
            var resId: Int = 0
            var resName = ""
            var type = "IMAGE"
            /**
             * The default size is copied straight into the image view's layout params, so it is in
             * pixels.
             */
            var width = 303
            var height = 303
            var offset: Int = 0

        }
    }

    enum class ResType {
        IMAGE,
        WEBP,
        MP4
    }

    enum class ActionType {
        DOUBLE_CLICK,//开启双击
        QUERY,//开启语音查询
        SHOW_BATTERY,//展示电池电量
        MEDIA_CONTROL,
        UNKNOW,
    }
}
