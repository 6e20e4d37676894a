/*
 * Defines the eight route preference strings: the default recommendation plus options for speed,
 * distance, traffic, tolls, highways, no highways and fewer traffic lights. Nlu.routeChoice
 * carries Choice, so lint checks what is assigned to it.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * route choice type
 */

public class RouteChoice {

    /**
     * Retention is SOURCE, so the check runs only at build time, and values that are deserialised
     * at runtime are not enforced.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({pathDefault, pathSpeed, pathDistance, pathCondition, pathCheap, pathHighway, pathNoHighway, pathLessTrafficLights})
    public  @interface Choice {

    }

    //路径偏好：智能推荐
    public final static String pathDefault = "PATH_DEFAULT";

    //路径偏好：时间最短（速度优先）
    public final static String pathSpeed = "PATH_SPEED";

    //路径偏好：距离最短（经济优先）
    public final static String pathDistance = "PATH_DISTANCE";

    //路径偏好：路况好（规避拥堵）
    public final static String pathCondition = "PATH_CONDITION";

    //路径偏好：避免高速费
    public final static String pathCheap = "PATH_CHEAP";

    //路径偏好：高速优先
    public final static String pathHighway = "PATH_HIGHWAY";

    //路径偏好：不走高速
    public final static String pathNoHighway = "PATH_NO_HIGHWAY";

    //路径偏好：少走红绿灯（少红绿灯）
    public final static String pathLessTrafficLights = "PATH_LESS_TRAFFIC_LIGHTS";

}
