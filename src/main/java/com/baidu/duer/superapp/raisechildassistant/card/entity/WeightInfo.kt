package com.baidu.duer.superapp.raisechildassistant.card.entity

import java.io.Serializable

/**
 * @description:体重信息
 */
class WeightInfo : Serializable {
    /**
     * 体重
     */
    var weight: Float = 0f

    /**
     * 体重描述
     */
    var desc: String = ""
}
