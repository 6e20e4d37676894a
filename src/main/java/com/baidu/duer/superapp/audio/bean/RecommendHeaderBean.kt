/*
 * BaseData list entry for a recommendation header, carrying only a height that starts at 0.
 */
package com.baidu.duer.superapp.audio.bean

import com.baidu.duer.superapp.audio.factory.bean.BaseData

class RecommendHeaderBean : BaseData() {
    var height = 0
}
