/*
 * Holds a list payload together with a status code and message. Gson fills code from the JSON key
 * status, and fills msg and data from their own keys. getTarget and setTarget read and write data.
 */
package com.baidu.dueros.libopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 列表数据的通用返回格式
 * @param <T> 列表元素类型
 */
public class EntryListResponseInter<T> implements IResponseInter<List<T>>, Serializable {
    @SerializedName("status") private int code;
    private String msg;
    private List<T> data;

    public EntryListResponseInter() {
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public Status getStatus() {
        // Builds a new Status on each call, so the caller's copy is separate from these fields.
        return new Status(code, msg);
    }

    public void setStatus(Status status) {
        // A null status is ignored, and the old code and message stay as they were.
        if (status != null) {
            this.code = status.getCode();
            this.msg = status.getMsg();
        }
    }

    @Override
    public List<T> getTarget() {
        return data;
    }

    @Override
    public void setTarget(List<T> data) {
        this.setData(data);
    }
}
