/*
 * Mutable state for one player control button: enable and isShow come from the constructor, and
 * isSelected starts false.
 */
package com.baidu.duer.superapp.audio.bean

import androidx.annotation.Keep

@Keep
class ControllerButtonBean(enable: Boolean, isShow: Boolean) {
    var enable: Boolean = enable
    var isShow: Boolean = isShow
    var isSelected: Boolean = false

    var recycleType: Int = 0
    /**
     * Nullable, but starts as an empty string rather than null.
     */
    var speed: String? = ""
}
