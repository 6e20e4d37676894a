/*
 * Dialog view state keyed by a mutable dialogType, with constants 1 for the more dialog and 2 for
 * the ring dialog; the alarm-ring flag starts false and the ring settings start null.
 */
package com.baidu.duer.superapp.audio.bean

import androidx.annotation.Keep

@Keep
class MoreVmBean(var dialogType: Int) {
    companion object {
        const val TYPE_DIALOG_MORE: Int = 1
        const val TYPE_DIALOG_RING: Int = 2
    }

    var thisSongIsAlarmRing = false
    var renderMusicRingSettings: RenderMusicRingSettings? = null
}
