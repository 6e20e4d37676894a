/*
 * Serializable tree for a recommendation response: a status, a message and a payload whose
 * resources each pair a header with a tab list. Each tab holds attributes such as its title and
 * next-page URL, plus data made of items whose payloads stay unparsed strings.
 */
package com.baidu.duer.superapp.audio.bean

import java.io.Serializable

class RecommendInfo : Serializable {
    var status: Int = 0
    /**
     * This is lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException; the same holds for every lateinit field below.
     */
    lateinit var payload: Payload
    var msg: String = ""

    class Payload : Serializable {
        lateinit var resources: ArrayList<Resource>
    }

    class Resource : Serializable {
        lateinit var header: Header
        lateinit var payload: RecommendPayload
    }

    class Header : Serializable {
        var namespace = ""
        var name = ""
        var version = ""
    }

    class RecommendPayload : Serializable {
        lateinit var tabList: ArrayList<Tab>
    }

    class Tab : Serializable {
        lateinit var attrs: Attrs
        lateinit var data: Data
        var name: String = ""
    }

    class Attrs : Serializable {
        var selected = false
        var title: String = ""
        var nextPageUrl: String = ""
    }

    class Data : Serializable {
        lateinit var resources: ArrayList<Item>
    }

    class Item : Serializable {
        lateinit var header: ItemHeader
        /**
         * Kept as raw text that starts empty, so any parsing of it happens elsewhere.
         */
        var payload = ""
    }

    class ItemHeader : Serializable {
        var namespace = ""
        var name = ""
    }
}
