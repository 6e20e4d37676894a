/*
 * Holds a nullable title and first subtitle, both starting empty.
 */
package com.baidu.duer.superapp.audio.bean

import androidx.annotation.Keep

@Keep
class TitleBean {

    var title: String? = ""
    var subTitle1: String? = ""

}
