/*
 * Defines the action strings a map control request can name: restoring a route, turning traffic
 * view and route preview on or off, switching between 2D, 3D, heading-up and north-up views,
 * zooming, asking for location, duration, distance, traffic or points of interest, saving and
 * showing favourites, opening and closing route planning, limiting arrival time, and choosing main
 * or auxiliary roads. Each value is a static final String set from a literal, so it is a
 * compile-time constant and can be used as a switch case label. Type groups all twenty-seven for
 * annotation-based checking.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * action type
 */

public class Action {

    /**
     * When a String field, parameter or return value carries Type, Android lint flags any value
     * outside this list. SOURCE retention keeps the check to build time and leaves the annotation
     * out of the class files, so strings that arrive at runtime are not checked. A new action
     * needs both a constant below and an entry in this list, or lint will reject it wherever Type
     * is required.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({resumeRoute, turnOnTrafficCondition, turnOffTrafficCondition, switchViewFrontForward,
            switchViewFrontUp, switchViewNorthUp, switchView3d, switchView2d, switchViewNext, scaleUp,
            scaleDown, searchCurrentLocation, collectCurrentLocation, showCollectLocation, openMap,
            closeMap, switchRoute, routeSearch, searchDuration, searchDistance, searchTrafficCondition,
            searchPoi, limitArrivalTime, mainRoad, auxRoad, onPreview, offPreview})
    public @interface Type {

    }

    //路线信息复原
    public final static String resumeRoute = "RESUME_ROUTE";

    //开启预览路况
    public final static String turnOnTrafficCondition = "TURN_ON_TRAFFIC_CONDITION";

    //关闭预览路况
    public final static String turnOffTrafficCondition = "TURN_OFF_TRAFFIC_CONDITION";

    //视图切换：3D车头向上前进
    public final static String switchViewFrontForward = "SWITCH_VIEW_FRONT_FROWARD";

    //视图切换：车头向上
    public final static String switchViewFrontUp = "SWITCH_VIEW_FRONT_UP";

    //视图切换：北向上
    public final static String switchViewNorthUp = "SWITCH_VIEW_NORTH_UP";

    //视图切换：3D地图
    public final static String switchView3d = "SWITCH_VIEW_3D";

    //视图切换：2D地图
    public final static String switchView2d = "SWITCH_VIEW_2D";

    //视图切换：切换模式
    public final static String switchViewNext = "SWITCH_VIEW_NEXT";

    //地图放大：放大地图
    public final static String scaleUp = "SCALE_UP";

    //地图缩小：缩小地图
    public final static String scaleDown = "SCALE_DOWN";

    //地图指令：查询当前位置
    public final static String searchCurrentLocation = "SEARCH_CURRENT_LOCATION";

    //地图指令：收藏当前位置
    public final static String collectCurrentLocation = "COLLECT_CURRENT_LOCTION";

    //地图指令：查看收藏点
    public final static String showCollectLocation = "SHOW_COLLECT_LOCTION";

    //打开路线规划
    public final static String openMap = "OPEN_MAP";

    //关闭路线规划
    public final static String closeMap = "CLOSE_MAP";

    //切换路线
    public final static String switchRoute = "SWITCH_ROUTE";

    //路线搜索
    public final static String routeSearch = "ROUTE_SEARCH";

    //查询耗时
    public final static String searchDuration = "SEARCH_DURATION";

    //查询距离
    public final static String searchDistance = "SEARCH_DISTANCE";

    //查询路况
    public final static String searchTrafficCondition = "SEARCH_TRAFFIC_CONDITION";

    //搜寻兴趣点
    public final static String searchPoi = "SEARCH_POI";

    //限定到达时间
    public final static String limitArrivalTime = "LIMIT_ARRIVAL_TIME";

    //走主路
    public final static String mainRoad = "MAIN_ROAD";

    //走辅路
    public final static String auxRoad = "AUX_ROAD";

    // 打开路线预览
    public final static String onPreview = "ON_PREVIEW";

    // 关闭路线预览
    public final static String offPreview = "OFF_PREVIEW";

}
