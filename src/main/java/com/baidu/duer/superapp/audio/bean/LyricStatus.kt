/*
 * Lyric display state where coverAlpha starts fully opaque at 1f and both lyric flags start false.
 */
package com.baidu.duer.superapp.audio.bean

import androidx.annotation.Keep

@Keep
class LyricStatus {
    var hasLyric = false
    var isShowMiniLyric = false
    var coverAlpha: Float = 1f

}
