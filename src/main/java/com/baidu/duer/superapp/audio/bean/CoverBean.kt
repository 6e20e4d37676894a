/*
 * Mutable cover display settings: the image URL and audio type start as empty strings, the height
 * starts at 0, and the top cover starts off.
 */
package com.baidu.duer.superapp.audio.bean

import androidx.annotation.Keep

@Keep
class CoverBean {
    var urlImage: String? = ""
    var audioType: String? = ""
    var coverViewHeight: Int = 0
    var isShowTopTransCover = false
}
