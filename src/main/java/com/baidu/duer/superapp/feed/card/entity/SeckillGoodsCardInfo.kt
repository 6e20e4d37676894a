/*
 * Models a flash-sale feed card: a banner list plus sale data that groups goods into sessions,
 * each with a begin time and an end time. SeckillData pairs those sessions with a currentTime
 * supplied alongside them. The Long and Float fields default to 0 instead of null, while most
 * other fields are nullable.
 */
package com.baidu.duer.superapp.feed.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

import java.io.Serializable

/**
 * 秒杀卡片：banner 列表与秒杀信息
 */
class SeckillGoodsCardInfo : BaseItemData() {
    var templateId: String? = ""

    var bannerlist: MutableList<SeckillBanner>? = null

    var flashSaleData: SeckillData? = null

    override fun isInvalid() = false


    class SeckillBanner : Serializable {
        var linkUrl: String? = null
        var imgUrl: String? = null
    }

    class SeckillData : Serializable {
        /**
         * Reference time delivered with the sessions; it stays 0 when unset.
         */
        var currentTime: Long = 0
        var items: MutableList<SeckillItems>? = null
    }

    class SeckillItems : Serializable {
        /**
         * Session bounds default to 0, and nothing here checks that beginTime comes before
         * endTime.
         */
        var beginTime: Long = 0
        var endTime: Long = 0
        var list: List<SeckillGoods>? = null
    }

    class SeckillGoods : Serializable {
        var hasVR: Boolean? = false
        var totalPromotionInventory: Int? = 0

        /**
         * 是否支持预约
         */
        var isEnableReminder: Boolean? = false

        /**
         * 是否已设置提醒
         */
        var isSetReminder: Boolean? = false

        /**
         * 预约人数
         */
        var reminderCount: Int? = 0

        /**
         * 预约开始时间
         */
        var reminderBeginTime: Int? = 0


        var skuNo: String? = null
        var itemNo: String? = null
        var promotionId: String? = null
        var name: String? = null
        /**
         * The numeric price and priceString are separate fields, and nothing here keeps them in
         * sync.
         */
        var price: Float = 0f
        var priceString: String? = null
        var listingPrice: Float = 0f

        var listingPriceString: String? = null
        var imageUrl: String? = null
        var discount: String? = null
        var progress: String? = null
        var promotionTag: String? = null
        var rating: String? = null
        var promotionDesc: String? = null
        var url: String? = null

    }
}
