/*
 * Serializable distance held as a numeric value plus a text form.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import java.io.Serializable;

public class Distance implements Serializable{

    // 距离数值
    public double value;

    public String text;
}
