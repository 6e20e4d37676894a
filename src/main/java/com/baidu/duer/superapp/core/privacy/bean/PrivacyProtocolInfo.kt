/*
 * Holds the protocol's title, content, confirm and cancel words along with an agreement status and
 * a switch state, which are read through the two getters.
 */
package com.baidu.duer.superapp.core.privacy.bean

import java.io.Serializable

class PrivacyProtocolInfo : Serializable {

    //true 已同意 false 未同意
    var privacyStatus: Boolean = true

    /**
     * Defaults to false while privacyStatus defaults to true, so an object with neither field set
     * reads as agreed but with the switch off.
     */
    var privacySwitch: Boolean = false
    fun isAgreedPrivacyProtocol(): Boolean {
        return privacyStatus
    }

    fun isPrivacySwitchOpen(): Boolean {
        return privacySwitch
    }

    var confirmWord: String? = null

    var cancelWord: String? = null

    var content: String? = null

    var title: String? = null
}
