/*
 * Mutable description of one local audio item; token, url and source are non-null and start empty,
 * and both neighbour flags start false.
 */
package com.baidu.duer.superapp.audio.bean

import androidx.annotation.Keep

@Keep
class LocalAudioInfo {
    var token : String = ""

    var url : String = ""

    var title : String? = ""

    var iconUrl : String? = ""

    var haveNextAudio = false

    var havePreAudio = false

    var source : String = ""

}
