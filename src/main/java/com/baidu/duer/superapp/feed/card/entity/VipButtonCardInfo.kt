/*
 * Models a feed card as a tree of Serializable holders whose properties are all nullable. The card
 * wraps one CardItem, whose main GuidanceEntity carries text, images, a background and an
 * EntityMeta with a button, hints and resource items. isInvalid accepts the card only when both
 * the item and its main entity are present, so any other field may still be null when the card is
 * shown.
 */
package com.baidu.duer.superapp.feed.card.entity

import com.baidu.duer.superapp.core.card.FeedItemData
import java.io.Serializable

class VipButtonCardInfo : FeedItemData() {
    var cardId:String? = null
    var cardCategory:String? = null
    var token:String? = null
    var cardItem:CardItem? = null

    override fun isInvalid(): Boolean {
        // The !! is reached only after the left side of || has found cardItem non-null, so it
        // holds unless cardItem is reassigned between the two reads.
        return cardItem ==null ||cardItem!!.mainEntity ==null
    }

    class CardItem :Serializable{
        var templateName:String? = null
        var mainEntity:GuidanceEntity? = null
    }

    class GuidanceEntity :Serializable{
        var resourceId:String? = null
        var resourceType:String? = null
        var title:String? = null
        var subtitle:String? = null
        var brief:String? = null
        var icon:ImageStructure? = null
        /**
         * Both the list and each of its entries may be null, so readers must check at both levels.
         */
        var images:List<ImageStructure?>? = null
        var source:String? = null
        /**
         * These are plain strings, unlike EntityMeta.hints, which holds Hint objects with their
         * own colour and click URL.
         */
        var hints:ArrayList<String?>? = null
        var background:Background? = null
        var category:String? = null
        var detailUrl:String? = null
        var clickUrl:String? = null
        var entityMeta:EntityMeta? = null
    }

    class EntityMeta :Serializable {
        var button:ButtonStructure? = null
        var hints:List<Hint?>? = null
        var resourceItems:List<ResourceMetaDataStructure?>? = null
    }

    class Hint :Serializable {
        var text:String? = null
        var color:String? = null
        var clickUrl:String? = null
    }

    class ButtonStructure :Serializable{
        var text:String? = null
        var color:String? = null
        var image:String? = null
        var clickUrl:String? = null
    }
    //资源
    class ImageStructure :Serializable{
        var src:String? = null
        /**
         * Width and height are kept as strings, so callers must parse them before using them as
         * sizes.
         */
        var width:String? = null
        var height:String? = null
    }

    class ResourceMetaDataStructure :Serializable{
        var title:String? = null
        var subtitle:String? = null
        var icon:ImageStructure? = null
        var tag:String? = null
        var detailUrl:String? = null
        var playUrl:String? = null
        var playCount:String? = null
    }

    class Background :Serializable{
        var imageData:ImageStructure? = null
    }

}
