/*
 * Holds settings for one download: a key/value pair set at construction, optional extra text, and
 * a timeout whose default of -1 means none is sent; startDownload passes the timeout only when it
 * is above zero.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

public class DownloadOptions {

    //附加信息
    public String extraInfo;

    //下载超时时间
    public int timeout = -1;

    //额外属性的key
    public String key;

    //额外属性的值
    public String value;


    public DownloadOptions(String k, String v) {
        key = k;
        value = v;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
