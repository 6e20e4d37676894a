package com.baidu.duer.superapp.raisechildassistant.card.entity

import java.io.Serializable

/**
 * @description:宝宝个人信息
 */
class BabyInfo : Serializable {
    /**
     * 宝宝id
     */
    var babyId: String = ""

    /**
     * 宝宝头像
     */
    var headImage: String = ""

    /**
     * 宝宝小名
     */
    var name: String = ""

    /**
     * 月龄
     */
    var age: String = ""

    /**
     * 身高信息
     */
    var heightInfo: HeightInfo? = null

    /**
     * 体重信息
     */
    var weightInfo: WeightInfo? = null

    /**
     * 照片
     */
    var picturesInfo: List<PictureInfo>? = null
}
