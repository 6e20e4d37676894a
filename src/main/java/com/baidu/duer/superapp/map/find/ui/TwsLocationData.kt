/*
 * Serializable snapshot of an earbud pair: each side's online flag, last location and playing
 * flag, plus the selected side, defaulting to LEFT.
 */
package com.baidu.duer.superapp.map.find.ui

import com.baidu.duer.superapp.map.find.ext.distance
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.map.MapProvider
import java.io.Serializable

class TwsLocationData : Serializable {
    var leftOnline = false;
    var leftLocation: MapProvider.Location? = null
    var rightOnline = false;
    var rightLocation: MapProvider.Location? = null
    var leftPlaying = false;
    var rightPlaying = false;
    var selectDirection: TwsActivatedChangedEvent.Direction =
        TwsActivatedChangedEvent.Direction.LEFT //选中状态的耳机
    /**
     * Returns true only when both locations exist and distance between them is at most 8.0, in the
     * units distance uses; it is false when either side is null.
     */
    fun isDistanceSimilar(): Boolean {
        return if (leftLocation != null && rightLocation != null) {
            return distance(leftLocation!!, rightLocation!!) <= 8.0
        } else {
            false
        }
    }
}
