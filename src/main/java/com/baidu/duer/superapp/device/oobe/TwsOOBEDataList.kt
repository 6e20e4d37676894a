/*
 * Holds the OOBE card configuration that TwsOOBEDataHelper fills from JSON. Resource type and
 * action are kept as enum name strings rather than enum values.
 */
package com.baidu.duer.superapp.device.oobe

import java.io.Serializable

class TwsOOBEDataList : Serializable {

    var welcome = ""
    var twsOOBECardInfos: MutableList<TwsOOBECardInfo> = mutableListOf()

    enum class ResType {
        IMAGE, WEBP, MP4
    }

    enum class ActionType {
        DOUBLE_CLICK, QUERY, SHOW_BATTERY, MEDIA_CONTROL, UNKNOW
    }

    class TwsOOBECardInfo : Serializable {
        var topResources = ResourcesInfo()
        var bottomTitle = ""
        var bottomHint = ""
        var warningTips = ""
        var warningDialogContent = ""
        var skipStatistics = ""
        var nextStatistics = ""
        var nextButtonText = ""
        var action = ActionType.UNKNOW.name
        var interruptedStartSpeech = false // 是否打断唤醒说话
        class ResourcesInfo : Serializable {
            var offset = 0
            var resId = 0
            var resName = ""
            var type = ResType.IMAGE.name
            /**
             * The 303 defaults are positive, so a card whose JSON omits width and height is still
             * converted from 303 dp instead of falling back to the shared dimension.
             */
            var width = 303
            var height = 303
        }
    }

}
