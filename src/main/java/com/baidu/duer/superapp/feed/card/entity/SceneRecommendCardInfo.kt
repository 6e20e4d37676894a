/*
 * Models a scene recommendation feed card as a tree: the card holds scene entities and an optional
 * "more" link, each entity points to a landing page, and each landing page lists devices that each
 * carry a coordinate. Every nested class implements Serializable, while the card extends
 * BaseItemData and its isInvalid returns the constant false.
 */
package com.baidu.duer.superapp.feed.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

import java.io.Serializable

class SceneRecommendCardInfo : BaseItemData() {
    var templateId: String? = ""
    /**
     * Nullable Int that starts at 0; nothing in this class limits the size of list to this count.
     */
    var maxCount: Int? = 0
    var list: List<Entity>? = null
    var moreScene: MoreScene? = null

    override fun isInvalid(): Boolean = false

    class MoreScene : Serializable {
        var rightTitle: String? = null
        var linkUrl: String? = null
        var leftTitle: String? = null
    }

    class Entity : Serializable {
        var id: String? = null
        /**
         * 卡片信息
         */
        var sceneImg: String? = null
        var sceneTitle: String? = null
        var sceneIcon: String? = null
        var sceneHit: String? = null
        var sceneBgColor: String? = null

        /**
         * 落地页信息
         */
        var sceneLandPage: SceneLandPage? = null
    }

    class SceneLandPage : Serializable {
        var landImg: String? = null
        var diviceList: List<DeviceList>? = null
        var landTitle: String? = null
        var landHit: String? = null
        var diviceDescribe: String? = null
    }

    class DeviceList : Serializable {
        var diviceImg: String? = null
        var linkUrl: String? = null
        var diviceType: String? = null
        var coordinate: Coordinate? = null
        var diviceName: String? = null
        var diviceTag: List<String>? = null
        var diviceHint: String? = null
    }

    class Coordinate : Serializable {
        /**
         * Both axes start at 0 on a fresh Coordinate, so an unset axis and a real 0 look the same.
         */
        var xAxis: Int? = 0
        var yAxis: Int? = 0
    }
}
