/*
 * Parsed meaning of a spoken map request: action, travel mode, route preference, arrival time,
 * highway fee and preference, and origin, destinations and passing points as text. By default
 * travel mode is TravelMode.none, routeChoice is null and highways are preferred.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import java.io.Serializable;
import java.util.ArrayList;

public class Nlu implements Serializable{

    // 动作
    public String action;

    // 出行方式
    public String travelMode = TravelMode.none;

    // 路线选择
    @RouteChoice.Choice
    public String routeChoice = null;

    // 预计的到达时间
    public String arrivalTime ;

    // 高速费情况
    public String highwayFee;

    // 是否查路线
    public int navigation;

    // 是否高速优先
    public boolean preferHighway = true;

    // 起点域信息（slot:origin）
    public String origin;

    // 终点域信息(slot:destination)
    public ArrayList<String> destinations;

    // 出发途径点信息，（slot:passing_points）
    public ArrayList<String> passingPoints;

}
