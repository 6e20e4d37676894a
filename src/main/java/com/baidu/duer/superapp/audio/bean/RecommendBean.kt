/*
 * Page of recommendation render info; the list starts null and isFistPage starts true, so a new
 * instance counts as the first page.
 */
package com.baidu.duer.superapp.audio.bean

import androidx.annotation.Keep

@Keep
class RecommendBean {
    var recommendInfoList: ArrayList<RecommendRenderInfo>? = null
    var isFistPage = true
}
