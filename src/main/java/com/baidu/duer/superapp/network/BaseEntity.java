/*
 * Carries msg, status and logid, which response entities such as PopWindowInfo inherit.
 */
package com.baidu.duer.superapp.network;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    public String msg;
    public int status;
    public String logid;
}
