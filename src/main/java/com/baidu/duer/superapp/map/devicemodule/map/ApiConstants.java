/*
 * Holds the string keys for the map navigation device module: the module name, the namespace it
 * registers under, and the names of the two directives it can render.
 */
package com.baidu.duer.superapp.map.devicemodule.map;

import androidx.annotation.Keep;

import java.io.Serializable;

public class ApiConstants implements Serializable{

    public static final String NAME = "MapInterface";

    /**
     * Joined with a directive name to form the keys in the module's payload map.
     */
    public static final String NAMESPACE =
            "ai.evnonex.device_interface.extensions.screen_extended_card.map_navigation";

    public static final class Directives {

        // 渲染兴趣点到地图
        @Keep
        public static final class RenderNavigationPoi {

            public static final String NAME = "RenderNavigationPoi";

        }

        // 渲染路线规划的结果到地图上
        @Keep
        public static final class RenderNavigationLine {

            public static final String NAME = "RenderNavigationLine";

        }

    }

}
