/*
 * Serializable holder for a place's text address and its city name.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import java.io.Serializable;

public class Address implements Serializable{

    // 地址文字
    public String text;

    // 城市名
    public String cityName;

}
