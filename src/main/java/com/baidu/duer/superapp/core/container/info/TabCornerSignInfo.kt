package com.baidu.duer.superapp.core.container.info

import java.io.Serializable

/**
 * 角标信息，包含渲染信息 [renderInfo] 与行为信息 [actionInfo]
 */
class TabCornerSignInfo : Serializable {
    /**
     * 角标渲染信息，用于提供如何显示角标
     */
    var renderInfo: RenderInfo? = null

    /**
     * 角标行为信息，用于提供用户点击角标后的行为
     */
    var actionInfo: ActionInfo? = null

    /**
     * 角标渲染信息
     */
    class RenderInfo : Serializable {
        /**
         * 显示的文字
         */
        var text: String? = null

        /**
         * 显示的样式
         */
        var type: String? = null
    }

    /**
     * 角标用户行为信息
     */
    class ActionInfo : Serializable {
        /**
         * 点击后打开的页面地址
         */
        var url: String? = null

        /**
         * 点击后的行为
         */
        var type: String? = null
    }
}
