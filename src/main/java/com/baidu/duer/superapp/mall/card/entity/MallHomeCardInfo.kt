/*
 * Holds a mall home card made of a template id and a Data block, whose list of Item products feeds
 * the home mall adapter. isInvalid returns false for every instance, whatever its fields hold.
 */
package com.baidu.duer.superapp.mall.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

import java.io.Serializable

class MallHomeCardInfo : BaseItemData(){
    var templateId : String? =null //当前模板id
    var data: Data? = null

    override fun isInvalid(): Boolean {
        return false
    }

    class Data : Serializable{
        var moreUrl : String? = null //更多地址url
        var title : String? = null //列表关联标题
        var list : ArrayList<Item>? =null //商品列表
    }

    class Item : Serializable{
        var rating : String? = null //推荐度
        var imageUrl : String? = null  //主图
        var name : String? = null //商品名称
        var spuTag : String? =null  //商品标签
        var priceString : String? = null //展示价格
        var url : String? = null //点击跳转地址
        /**
         * Unlike the nullable text fields, this price defaults to 0 when it is not set.
         */
        var listingPrice : Int =0 //标准价
        var listingPriceString : String? = null //标准价，格式化好的展示文本
        var promotionTag : String? = null //营销图片角标
        var description : String? = null //描述
    }
}
