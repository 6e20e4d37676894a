/*
 * Serializable response holding status, msg and a payload of resources. Each resource pairs a
 * header (name, namespace, version) with a payload wrapping a single Item of album, track and URL
 * fields.
 */
package com.baidu.duer.superapp.miniprogram.bean

import java.io.Serializable

class MiniProgramUrlInfo : Serializable {
    var payload: Payload? = null
    var status: Int? = 0
    var msg: String = ""

    class Payload: Serializable {
        var resources: ArrayList<ResourceItem>? = null
    }

    /**
     * Reaching playUrl or miniProgramUrl means walking payload, resources, payload and item, where
     * any step may be null.
     */
    class ResourceItem: Serializable {
        var header: Header? = null
        var payload : ResourcePayload? = null
    }

    class Header : Serializable {
        var name: String? = null
        var namespace: String? = null
        var version: String? = null
    }

    class ResourcePayload: Serializable {
        var item : Item? = null
    }

    class Item: Serializable {
        var ablumId: String? = null   // 专辑id
        var sourceAblumId: String? = null  // 专辑id
        var sourceTrackId: String? = null  // 音频id
        var sourceName: String? = null
        var trackId: String? = null   //  音频id
        var playUrl: String? = null
        var miniProgramUrl: String? = null
    }
}
