/*
 * Feed item for one video: a title and token at the top, and a nested entry with image, id, title,
 * URL and a publisher whose fan number is kept as a string.
 */
package com.baidu.duer.superapp.device.card.entity

import com.baidu.duer.superapp.core.card.FeedItemData
import java.io.Serializable

/**
 * feed流视频
 */
class RenderFeedVideoInfo : FeedItemData() {
    var title: String? = null
    var token: String? = null
    var videoItem: VideoItem? = null

    class VideoItem : Serializable {
        var image: String? = null
        var videoItemId: String? = null
        var title: String? = null
        var url: String? = null
        var publisher:Publisher?=null
    }

    class Publisher : Serializable {
        var name: String? = null
        var headerImage: String? = null
        var fanNumber: String? = null
    }


    /**
     * Always false, so a null videoItem still leaves the item valid.
     */
    override fun isInvalid(): Boolean {
        return false
    }
}
