package com.baidu.dueros.wifi.bean;

/**
 * Server answer carrying the bduss issued for a device; errno 0 means success.
 */
public class DeviceBdussOutput {
    private int errno;
    private String errmsg;
    private String bduss;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getBduss() {
        return bduss;
    }
}
