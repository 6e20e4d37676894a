/*
 * Models the monitor introduction response. Data reports admin, VIP and look-back support flags,
 * along with look-back settings, agreement text, an open button and introduction images.
 */
package com.baidu.duer.superapp.service.capture

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class MonitorIntroductionInfo : Serializable {
    var data: Data? = null

    var message: String? = null

    var status: String? = null

    /**
     * The fastjson JSONField names tie each is-prefixed Boolean to its JSON key as written.
     * Bean-style getter naming would otherwise drop the is prefix from the key.
     */
    class Data : Serializable {
        //是否是Vip用户
        @JSONField(name = "isAdmin")
        var isAdmin: Boolean = false

        @JSONField(name = "isVip")
        var isVip: Boolean = false

        @JSONField(name = "isSupportLookBack")
        var isSupportLookBack: Boolean = false

        var lookBackInfo: LookBackInfo? = null

        var agreements: Agreements? = null

        var openButton: OpenButton? = null

        var introductionList: List<IntroductionItem>? = null

    }

    class LookBackInfo : Serializable {
        /**
         * Defaults to true, so look-back counts as forbidden unless the response says otherwise.
         */
        @JSONField(name = "isForbidden")
        var isForbidden = true

        var startTime: String? = null

        var endTime: String? = null

        @JSONField(name = "isSwitchOn")
        var isSwitchOn: Boolean = false
    }

    class IntroductionItem : Serializable {
        var imageUrl: String? = null

        var clickUrl: String? = null
    }

    class OpenButton : Serializable {
        var text: String? = null
        var linkUrl: String? = null
    }

    class Agreements : Serializable {
        var content: String? = null

        var title: String? = null

        @JSONField(name = "isAgree")
        var isAgree = false
    }
}
