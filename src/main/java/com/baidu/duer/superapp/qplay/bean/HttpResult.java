package com.baidu.duer.superapp.qplay.bean;

import androidx.annotation.Keep;

/**
 * Envelope of the music-service account answers: code 0 is success, data the payload.
 */
@Keep
public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
