/*
 * Route-line directive payload holding a route's start, passing points and end, along with the
 * parsed request. The device module sets origin or destination to null when either of its
 * coordinates is zero.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.ArrayList;

public class NavigationLinePayload extends Payload {
    // 指令的类型
    public String type;
    // token
    public String token;
    // nlu 解析信息
    public Nlu nlu;
    // 标题
    public String title;
    // 起点信息
    public PoiData origin;
    // 途径点信息
    public ArrayList<PoiData> passingPoints;
    // 终点信息
    public PoiData destination;
    // 定制化数据
    public String renderMapSdkData;
}
