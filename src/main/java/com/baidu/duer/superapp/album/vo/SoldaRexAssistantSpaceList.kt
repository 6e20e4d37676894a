/*
 * Response entity for a baby's space list, nested as data, then a list of resources, each with a
 * payLoad that holds the result items and a haveNextPage flag. Every field is nullable and starts
 * as null, so each level needs a null check before it is read. Each item gathers images, an
 * optional video, likes and comments, and likes and comments repeat the spaceItemId of their item.
 * All classes are Serializable, so the whole tree can be passed on as one object.
 */
package com.baidu.duer.superapp.album.vo

import com.baidu.duer.superapp.network.BaseEntity

import java.io.Serializable

class SoldaRexAssistantSpaceList : BaseEntity(), Serializable {
    var data: DataBean? = null


    class DataBean : Serializable {
        var resources: List<ResourceBean>? = null
    }

    class ResourceBean : Serializable {
        var payLoad: Payload? = null

    }

    class Payload : Serializable {
        /**
         * Boolean?, so a missing flag stays null rather than false, and callers must decide how to
         * read it.
         */
        var haveNextPage: Boolean? = null
        var result: List<BabySpaceItem>? = null
    }

    class BabySpaceItem : Serializable {
        var ablums: List<BabySpaceImg>? = null
        var babyId: String? = null
        var comments: List<BabySpaceComment>? = null
        var content: String? = null
        var createTime: Long? = null
        var isDelete: Boolean? = null
        var liked: Boolean? = null
        var likes : List<BabySpaceLike>? = null
        var publisherId : Long? = null
        var publisherName: String? = null
        /**
         * Nullable, unlike the Long that SoldaRexAssistantDeleteSpaceItem requires.
         */
        var spaceItemId:  Long? = null
        var tags : List<String>? = null
        var video: BabySpaceVideo? = null
    }

    class BabySpaceImg : Serializable {
        var fileId : String? = null
        var height : Long? = null
        var md5  : String? = null
        var originalUrl : String? = null
        var path : String? = null
        var thumbnail : String? = null
        var url : String? = null
        var width : Long? = null
    }

    class BabySpaceVideo : Serializable {
        var cover: String? = null
        var height: Long? = null
        /**
         * Both video links are separate nullable fields, so either may be null on its own.
         */
        var m3u8Url: String? = null
        var url: String? = null
        var width: Long? = null
    }

    class BabySpaceLike : Serializable {
        var count: Long? = null
        var spaceItemId : Long? = null
        var type: String? = null
        var userId : Long? = null
        var userName : String? = null
    }

    class BabySpaceComment : Serializable {
        var audioUrl: String? = null
        var content: String? = null
        var id  : Long? = null
        var isDelete : Boolean? = null
        var spaceItemId : Long? = null
        var userId : Long? = null
        var userName : String? = null
    }

}
