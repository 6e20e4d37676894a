/*
 * Holds one award entry: its title, value, extend JSON, repeat count and display style.
 */
package com.baidu.duer.superapp.rtc.redpacket

import java.io.Serializable

class RedPacketBean : Serializable {
    var count = 0
    var title: String = ""
    var value: String = ""
    var extend: String = ""
    /**
     * -1 equals TYPE_DISPLAYSTYLE_DEFAULT, so a new bean renders as the default image.
     */
    var displayStyle: Int = -1

    companion object {
        const val TYPE_DISPLAYSTYLE_CASH = 0
        const val TYPE_DISPLAYSTYLE_NON_CASH = 1
        const val TYPE_DISPLAYSTYLE_DEFAULT = -1
    }

}
