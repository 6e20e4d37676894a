/*
 * Serializable pair of a join type string and a URL.
 */
package com.baidu.duer.superapp.core.device.type.bean;

import java.io.Serializable;

public class JoinInfo implements Serializable{
    public String type;
    public String url;
}
