/*
 * Link strings attached to a listed place, used to select it, select it by index, navigate there
 * or go back.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import java.io.Serializable;

public class PoiLink implements Serializable{

    // 结果选择链接
    public String selectPointUrl;

    // 点击索引链接
    public String selectIndexUrl;

    // 前往导航链接
    public String gotoUrl;

    // 点击返回链接
    public String gobackUrl;
}
