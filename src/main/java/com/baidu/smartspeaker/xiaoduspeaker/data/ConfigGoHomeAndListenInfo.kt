/*
 * Item data bound to the card. isInvalid always returns false, and the card reads only newMessage.
 */
package com.baidu.smartspeaker.xiaoduspeaker.data

import com.baidu.android.skeleton.card.base.BaseItemData

class ConfigGoHomeAndListenInfo(var templateId: String = "",
                                var isOpenVoiceCareMode: Boolean = false,
                                var newMessage: Int = 0): BaseItemData() {

    override fun isInvalid(): Boolean {
        return false
    }
}
