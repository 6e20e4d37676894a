/*
 * Point-of-interest directive payload: the parsed request plus a list of nearby places, each
 * pairing place data with its links.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.ArrayList;

public class NavigationPoiPayload extends Payload {

    // 指令的类型
    public String type;

    // token
    public String token;

    // nlu 解析信息
    public Nlu nlu;

    // 附近poi信息列表
    public ArrayList<PoiListItem> poiList;

}
