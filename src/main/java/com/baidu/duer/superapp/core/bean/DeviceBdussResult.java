/*
 * Serializable result holding a bduss string, an error number and an error message; the message
 * has a setter but no getter.
 */
package com.baidu.duer.superapp.core.bean;

import java.io.Serializable;

public class DeviceBdussResult implements Serializable {
    private String bduss;
    private String errmsg;
    private int errno;

    public String getBduss() {
        return bduss;
    }

    public int getErrno() {
        return errno;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }
}
