/*
 * Single-object counterpart of the list wrapper: Gson fills code from the JSON key status, plus
 * msg and data. getTarget and setTarget read and write data.
 */
package com.baidu.dueros.libopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 通用的网络返回数据格式。
 * @param <T> 数据类型
 */
public class EntryResponseInter<T> implements IResponseInter<T>, Serializable {
    @SerializedName("status") private int code;
    private String msg;
    private T data;

    public EntryResponseInter() {
    }

    @Override
    public Status getStatus() {
        // Builds a fresh Status on each call from the two fields.
        return new Status(code, msg);
    }

    public void setStatus(Status status) {
        // A null status leaves code and msg unchanged.
        if (status != null) {
            this.code = status.getCode();
            this.msg = status.getMsg();
        }
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 单个数据获取
     */
    @Override
    public T getTarget() {
        return data;
    }

    @Override
    public void setTarget(T target) {
        this.setData(target);
    }
}
