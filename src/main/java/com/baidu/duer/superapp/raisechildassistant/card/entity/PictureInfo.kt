package com.baidu.duer.superapp.raisechildassistant.card.entity

import java.io.Serializable

/**
 * @description:照片信息
 */
class PictureInfo : Serializable {
    /**
     * url
     */
    var url: String = ""

    /**
     * 封面
     */
    var thumbnail: String = ""
}
