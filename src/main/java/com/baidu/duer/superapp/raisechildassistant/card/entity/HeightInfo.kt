package com.baidu.duer.superapp.raisechildassistant.card.entity

import java.io.Serializable

/**
 * @description:身高信息
 */
class HeightInfo : Serializable {
    /**
     * 身高
     */
    var height: Float = 0f

    /**
     * 身高描述
     */
    var desc: String = ""
}
